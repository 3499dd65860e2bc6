/*
 * Holds the app's HTTP endpoint addresses as string constants, plus two int codes, for the request
 * classes in this package such as FindNet and MoneyNet, which hand them to RequestParams. A few
 * base addresses each name one server module. Most endpoints are built by appending a path segment
 * to one of them, so the base chosen decides which module answers. Every field is static final and
 * set from a constant expression, so each value is a compile-time constant that Java copies into
 * every class reading it; after changing one, recompile those classes too. No field holds state,
 * and no call order is needed.
 */
package com.tellerio.wuyou.http;

/**
 * Only static constants are declared and no constructor is written, so Java supplies a default
 * public one; nothing here uses instance state.
 */
public class Config {

    /**
     * Common module base; register, login, personal centre, material needs, blacklist and many
     * other shared endpoints are this value plus a path segment.
     */
    public final static String BASEURL = "http://api.workhub.example/api.php/Common";

    /**
     * Server root without the api.php script path; no other constant in this class is built from
     * it.
     */
    public final static String WUYOUURL = "http://api.workhub.example";
    /**
     * Workers module base; several of its paths (refresh, autopush, findcontractors) also exist
     * under GTBASEURL, so only the base picks which module's handler runs.
     */
    public final static String WORKERBASEURL = "http://api.workhub.example/api.php/Workers";
    /**
     * Owner module base, used below for the find-foreman list, recruitment endpoints and autopush.
     */
    public final static String OWNERBASEURL = "http://api.workhub.example/api.php/owner";
    public final static String VERSIONURL = "http://api.workhub.example/api.php/Version";
    /**
     * Contractors module base; project, recruit-worker and find-foreman publishing endpoints below
     * hang off it.
     */
    public final static String GTBASEURL = "http://api.workhub.example/api.php/Contractors";
    /**
     * Supplier module base for client needs, goods release, edit, delete and lease listings.
     */
    public final static String SUPPLIERBASEURL = "http://api.workhub.example/api.php/supplier";

    //新闻接口
    public final static String NEWS = "http://api.workhub.example/api.php/News";

    //最新消息
    public final static String FIND = "http://api.workhub.example/api.php/Find";

    /**
     * Money module base; FANQIAN, ENTER_CHECK, TIXIAN and MONEY_DETAIL are built from it and are
     * the URLs MoneyNet sends to.
     */
    public final static String MONEY = "http://api.workhub.example/api.php/Money";

    //视频上传接口
    public final static String UPLOAD_VIDEO = "http://workhub.example/video.php/Video/uploadfile";

    /**
     * The only endpoint built from VERSIONURL, so version checks reach a module of their own
     * rather than Common.
     */
    public final static String VERSION_UPDATE = VERSIONURL + "/versionUpdate";

    //注册
    public final static String REGISTER = BASEURL + "/register";

    //登录
    public final static String LOGIN = BASEURL + "/login";

    //首页广告接口
    public final static String ADV = BASEURL + "/advertising";

    //验证码
    public final static String CODE = BASEURL + "/randomkeys";

    //劳务市场详情页
    public final static String ICONDETAIL = BASEURL + "/iconDetail";

    //分享劳务市场的正文网址
    public final static String SHARE_URL = "http://workhub.example/api.php/AppView";


    //分享 项目
    public final static String SHARE_PROJECT = "http://workhub.example/api.php/AppView/engineering_details?id=";
    //分享 招活
    public final static String SHARE_ZHAOHUO = "http://workhub.example/api.php/AppView/looking_work_details?id=";
    //分享 找工头
    public final static String SHARE_FIND_GT = "http://workhub.example/api.php/AppView/foreman_details?id=";
    //分享 找工人
    public final static String SHARE_FIND_WORKER = "http://workhub.example/api.php/AppView/worker_details?id=";
    //分享 找材料
    public final static String SHARE_FIN_MATERIAL = "http://workhub.example/api.php/AppView/goods_details?id=";
    //分享 发布需求
    public final static String SHARE_CLIENT = "http://workhub.example/api.php/AppView/requirement_details?id=";

    //评价
    public final static String PINGLUN = "http://workhub.example/api.php/AppView/evaluate";

    //在线沟通列表&点击次数报表
    public final static String ONLINE = BASEURL + "/cooperationAndOnline";

    //反馈消息列表
    public final static String FEEDLIST = NEWS + "/feedList";

    //找工头反馈消息 列表
    public final static String FEEDBACK_GT = NEWS + "/feedbackFormenList";

    //求职招活反馈消息列表
    public final static String FEEDBACK_zhaohuo = NEWS + "/feedback_reserveList";

    //预约工头反馈消息
    public final static String FEEDBACK_YUYUE_GT = NEWS + "/feedback_foremanReservationList";


    //发布材料需求反馈消息
    public final static String FEEDBACK_MATERIAL = NEWS + "/feedback_publishedMRPList";

    //获取用户的城市和定位
    public final static String GET_CITY = BASEURL + "/getCity";

    /**
     * News module path with the same other_ prefix as OTHER_MSG_LIST further down.
     */
    public final static String GETMSG_UID = NEWS + "/other_getSfMsgNum";

    //后台管理人
    public final static String AUTHMANAGER = BASEURL + "/validateManage";


    //反馈消息
    public final static String FEEDBACKNEWS = NEWS + "/feedbackNewsList";


    //发布需求
    public final static String INVITE = NEWS + "/solicitation";

    //报名
    public final static String SINGUP = NEWS + "/signUp";

    public final static String CHAT_OTHER_MSG = NEWS + "/otherMsg";

    /**
     * Workers-side publish path; PUBLISH_FIND_WORK_EDIT, PUBLISH_FIND_WORK_DELETE and
     * PUBLISH_FIND_WORK_LIST complete this set.
     */
    public final static String PUBLISH_FIND_WORK = WORKERBASEURL + "/releaseReserve";
    /**
     * Written as a full literal rather than FIND + "/comment"; the value equals that concatenation
     * today, but it will not follow a later change to FIND. FindNet.comment posts to it.
     */
    public final static String COMMENT = "http://api.workhub.example/api.php/Find/comment";



    //用户信息
    public final static String PERSON_INFO = BASEURL + "/personalCenter";

    //附近人接口
    public final static String FUJIN = BASEURL + "/nearby";

    //小秘书接口
    public final static String CHAT_INFO = NEWS + "/information";



    //修改密码
    public final static String EDIT_PASSWORD = BASEURL + "/edit_password";

    //我的团队
    public final static String MYTEAM = BASEURL + "/myTeam";

    //工资
    public final static String SALARY = BASEURL + "/getMonthlySalary";

    //个人中心
    public final static String PER_CENTER = BASEURL + "/personalCenter";

    //发布招活
    public final static String PUBLISH_FIND_WORK_EDIT = WORKERBASEURL + "/edit";

    /**
     * Delete companion of PUBLISH_FIND_WORK and PUBLISH_FIND_WORK_EDIT on the same Workers base.
     */
    public final static String PUBLISH_FIND_WORK_DELETE = WORKERBASEURL + "/del";


    //工友招活 列表
    public final static String FIND_WORK_LIST = GTBASEURL + "/findProjectList";

    //工头找工人列表
    public final static String FIND_WORKER_LIST = GTBASEURL + "/findWorkers";
    //工头找工人详情
    public final static String FIND_WORKER_DETAIL = GTBASEURL + "/findWorkersDetails";
    //工头找项目详情
    public final static String FIND_WORK_DETAIL = GTBASEURL + "/findProjectDtail";

    //签到
    public final static String SIGN_RECORD = BASEURL + "/punchCardRecords";


    //最新消息点赞评论
    public final static String EXPOSURE_LIST = FIND + "/exposure";
    /**
     * Target of FindNet.exposure_add; the same Find module serves the list through EXPOSURE_LIST.
     */
    public final static String EXPOSURE_ADD = FIND + "/add_exposure";
    /**
     * Target of FindNet.exposure_comment, which sends exposure_id, whereas COMMENT on the same
     * module takes problem_id.
     */
    public final static String EXPOSURE_COMMENT = FIND + "/exposure_comment";

    //附近的人
    public final static String NEAR_PERSON = FIND + "/check_all";

    /**
     * Target of FindNet.zixun_add, the one Find endpoint here that is sent with a sign field.
     */
    public final static String ZIXUN_ADD = FIND + "/problem_add";
    /**
     * Read by FindNet.zixun_list with a page number and no sign.
     */
    public final static String ZIXUN_LIST = FIND + "/problem_list";

    //上传的图片
    public final static String UPLOAD = "http://img.workhub.example/api.php/Image/uploadimg";

    //获取所有工种的接口
    public final static String GET_TRADE = "http://api.workhub.example/api.php/Common/getTrades";

    //发布项目
    public final static String PUBLISH_FIND_PROJECT = GTBASEURL + "/release_findproject";
    /**
     * Edit, list and delete companions of PUBLISH_FIND_PROJECT, all on the Contractors base.
     */
    public final static String PUBLISH_FIND_PROJECT_EDIT = GTBASEURL + "/edit_findproject";
    public final static String PUBLISH_FIND_PROJECT_LIST = GTBASEURL + "/release_findprojectlist";
    public final static String PUBLISH_FIND_PROJECT_DELETE = GTBASEURL + "/deleteFindProject";

    //发布招工
    public final static String PUBLISH_RECRUIT_WORKER_JOB = GTBASEURL + "/addFindPosition";
    /**
     * List, delete and edit companions of PUBLISH_RECRUIT_WORKER_JOB; their paths share no stem
     * with addFindPosition, so only these constant names keep the set together.
     */
    public final static String PUBLISH_RECRUIT_WORKER_JOB_LIST = GTBASEURL + "/infoStaffList";
    public final static String PUBLISH_RECRUIT_WORKER_JOB_DELETE = GTBASEURL + "/deletePostsTwo";
    public final static String PUBLISH_RECRUIT_WORKER_JOB_EDIT = GTBASEURL + "/tradesEdit";

    /**
     * A second recruit set on Contractors. The list paths look crossed: the job set above
     * (addFindPosition) lists with infoStaffList, while this set lists with infoPositionList.
     * Match endpoints by constant name, not by path.
     */
    public final static String PUBLISH_RECRUIT_WORKER_PROJECT = GTBASEURL + "/addfindWorkers";
    public final static String PUBLISH_RECRUIT_WORKER_PROJECT_LIST = GTBASEURL + "/infoPositionList";
    public final static String PUBLISH_RECRUIT_WORKER_PROJECT_EDIT = GTBASEURL + "/editFindWorkers";
    public final static String PUBLISH_RECRUIT_WORKER_PROJECT_DELETE = GTBASEURL + "/delFindWorkers";

    /**
     * Contractors last_release path, apart from the job and project sets above.
     */
    public final static String PUBLISH_RECRUIT_WORKER_ALL = GTBASEURL + "/last_release";


    /**
     * Same /refresh path as REFRESH and PUBLISH_WORKER_REFRESH; only the Contractors base sets it
     * apart.
     */
    public final static String PUBLISH_REFRESH_OTHER = GTBASEURL + "/refresh";



    //-------------------------------------
    //找工头
    public final static String PUBLISH_FIND_GONGTOU = WORKERBASEURL + "/foremanReservation";

    //发布或编辑招工
    public final static String PUBLISH_FIND_GONGTOU_1 = GTBASEURL + "/posted_findforeman";
    /**
     * Delete, edit and list for the posts created through PUBLISH_FIND_GONGTOU_1, all under
     * Contractors.
     */
    public final static String PUBLISH_FIND_GONGTOU_DELETE_1 = GTBASEURL + "/deleteFindforeman";
    public final static String PUBLISH_FIND_GONGTOU_EDIT_1 = GTBASEURL + "/posted_findforemanEdit";
    public final static String PUBLISH_FIND_GONGTOU_LIST_1 = GTBASEURL + "/posted_findforemanlist";

    /**
     * Same path as PUBLISH_FIND_GONGTOU_LIST_1 but on the owner base, so the two constants reach
     * different modules.
     */
    public final static String PUBLISH_ZHAOGT_LIST = OWNERBASEURL + "/posted_findforemanlist";

    //发布求职招活
    public final static String PUBLISH_WORKER_REFRESH = WORKERBASEURL + "/refresh";
    //发布预约工头
    public final static String PUBLISH_FIND_GONGTOU_LIST = WORKERBASEURL + "/foremanReservationList";
    /**
     * Delete and edit on the Workers base use the BaoGongHead paths, which share no wording with
     * the foremanReservation list above.
     */
    public final static String PUBLISH_FIND_GONGTOU_DELETE = WORKERBASEURL + "/delBaoGongHead";
    public final static String PUBLISH_FIND_GONGTOU_EDIT = WORKERBASEURL + "/editBaoGongHead";


    //我的项目列表
    public final static String PUBLISH_FIND_WORK_LIST = WORKERBASEURL + "/reserveList";

    //求职详情
    public final static String FIND_GONGTOU_DETAIL = WORKERBASEURL + "/findcontractorsDetail";
    /**
     * The _1 suffix marks the Contractors copy of FIND_GONGTOU_DETAIL: same path, other base.
     */
    public final static String FIND_GONGTOU_DETAIL_1 = GTBASEURL + "/findcontractorsDetail";

    //找工头列表
    public final static String FIND_GONGTOU_LIST = WORKERBASEURL + "/findcontractors";
    /**
     * Contractors copy of FIND_GONGTOU_LIST, again differing only in base.
     */
    public final static String FIND_GONGTOU_LIST_1 = GTBASEURL + "/findcontractors";


    //招活列表
    public final static String ZHAOHUO_LIST = WORKERBASEURL + "/findworklist";

    //招活详情
    public final static String ZHAOHUO_DETAIL = WORKERBASEURL + "/findworkDtail";


    //协议书
    public final static String AGREEMENT = "http://workhub.example/api.php/AppView/agreement";


    //发布和编辑材料需求
    public final static String PUBLISH_MATERIAL_NEED = BASEURL + "/publishedMRP";
    /**
     * Edit, list and delete for material needs; unlike the publishing sets above, these stay on
     * the Common base.
     */
    public final static String PUBLISH_MATERIAL_NEED_EDIT = BASEURL + "/editMRP";
    public final static String PUBLISH_MATERIAL_NEED_LIST = BASEURL + "/publishedMRPList";
    public final static String PUBLISH_MATERIAL_NEED_DELETE = BASEURL + "/delMRP";

    //后台管理
    public final static String BLACKLIST = BASEURL + "/blacklist";
    /**
     * With BLACKLIST, these Common-base paths read the blacklist, add to it and remove from it.
     */
    public final static String PULLBLACK = BASEURL + "/pullblack";
    public final static String REMOVE_BLACK = BASEURL + "/remove";


    //注册信息
    public final static String RENZHENG = BASEURL + "/editValidate";

    //签到信息
    public final static String SIGNIN = BASEURL + "/signIn";

    //提交地址信息
    public final static String SUBMIT_LATLNG = BASEURL + "/editCoordinates";

    //提交天气
    public final static String WEATHER = BASEURL + "/weather";

    //刷新时间
    public final static String REFRESH = BASEURL + "/refresh";

    //日程安排
    public final static String ADDPLANNING = WORKERBASEURL + "/addPlanning";

    /**
     * Edits an appointment plan; with ADDPLANNING, PLANNING_LIST, PLANNING_DEL and PLANNING_OK it
     * makes up the Workers planning set.
     */
    public final static String ADDPLANNING_EDIT = WORKERBASEURL + "/appointmentPlanningEdit";

    public final static String PLANNING_LIST = WORKERBASEURL + "/planningList";

    public final static String PLANNING_DEL = WORKERBASEURL + "/planningDel";

    /**
     * Confirm step of the planning set, separate from the edit endpoint.
     */
    public final static String PLANNING_OK = WORKERBASEURL + "/planningConfirm";

    //聊天反馈
    public final static String CHAT_FEEDBACK = NEWS + "/chatFeedback";

    //新活消息列表
    public final static String WORKER_CHAT_WITH = NEWS + "/to_whatWith";

    //工具 材料
    public final static String TOOL_MATERIAL_LIST = BASEURL + "/toolMaterialsList";
    /**
     * The server path is spelt toolMaterialsDtail, the same spelling as FIND_WORK_DETAIL and
     * ZHAOHUO_DETAIL, and it is sent exactly as written.
     */
    public final static String TOOL_MATERIAL_DETAIL = BASEURL + "/toolMaterialsDtail";


    //发布招工或者招活的自生成
    public final static String CREATE_SELF_INTRO = BASEURL + "/lazy_method";

    //工具箱安装包
    public final static String TOOLBOX = "http://workhub.example/apk/wuyou_gjx.apk";

    //获取二级分类接口
    public final static String OTHER_KIND = BASEURL + "/twid_other";

    //自动推送
    public final static String FINDWORKER_AUTOPUSH = GTBASEURL + "/autopush";

    /**
     * Same autopush path as FINDWORKER_AUTOPUSH, FINDGT_AUTOPUSH and SUPPLIER_AUTOPUSH; the
     * Workers base routes this one.
     */
    public final static String ZHAOHUO_AUTOPUSH = WORKERBASEURL + "/autopush";

    /**
     * Owner-base autopush, the third of the four autopush constants.
     */
    public final static String FINDGT_AUTOPUSH = OWNERBASEURL + "/autopush";

    //联系人列表
    public final static String CONNECTION = BASEURL + "/connection";

    //设置收藏
    public final static String ADD_COLLECTION = BASEURL + "/set_collectionList";

    //收藏列表
    public final static String COLLECTION_LIST = BASEURL + "/get_collection";

    //删除收藏
    public final static String REMOVE_COLLECTION = BASEURL + "/delCollection";

    //工程项目类别
    public final static String GET_PROJECT_TYPE = BASEURL + "/get_project_type";


    //删除聊天列表
    public final static String DELETE_CHAT_LIST = NEWS + "/delChatList";

    //删除工作经历
    public final static String DELETE_WORKER_LIVE_LIST = WORKERBASEURL + "/delJobs";

    //编辑工作经历
    public final static String WORK_LIVE_INFO_EDIT = WORKERBASEURL + "/editJobs";

    //工人工作经历
    public final static String ADD_WORKER_LIVEW = WORKERBASEURL + "/addworkExperience";
    /**
     * List companion of ADD_WORKER_LIVEW, with WORK_LIVE_INFO_EDIT and DELETE_WORKER_LIVE_LIST
     * above for edit and delete.
     */
    public final static String WORKER_LIVE_LIST = WORKERBASEURL + "/workExperienceList";

    public final static String OTHER_MSG_LIST = NEWS + "/other_infoworker";

    //我的二维码
    public final static String MY_QRCODE = BASEURL + "/qrcode";

    //活动
    public final static String OPERATING = NEWS + "/operating";


    //招聘详情
    public final static String ADVERTISE_DETAIL = OWNERBASEURL + "/recruitment_details";

    //客户需求
    public final static String CLIENTNEED = SUPPLIERBASEURL + "/clientNeeds";

    //商品发布
    public final static String GOODS_RELEASE = SUPPLIERBASEURL + "/goodsRelease";

    //商品发布添加二级分类
    public final static String CATEGORY = BASEURL + "/get_goods_category";

    /**
     * Edit for goods published through GOODS_RELEASE on the supplier base, while the goods
     * category lookup sits on Common.
     */
    public final static String GOODSEDIT = SUPPLIERBASEURL + "/goodsEdit";
    //提交工作申请
    public final static String ENTER_CHECK = MONEY + "/application_add";

    //招聘列表
    public final static String ADVERTISE_LIST = OWNERBASEURL + "/recruitment_list";

    //返钱审核列表
    public final static String FANQIAN = MONEY + "/check_review_list";

    //客户需求详情
    public final static String CLIENTNEEDDTAIL = SUPPLIERBASEURL + "/clientNeedsDetails";


    //问题反馈
    public final static String SUGGEST = BASEURL + "/suggest";

    //帮助中心
    public final static String HELPLIST = BASEURL + "/helpList";


    /**
     * Posted by MoneyNet.withdraw with uid, name, bank card number, bank name and amount.
     */
    public final static String TIXIAN = MONEY + "/Withdrawals_add";

    public final static String CHANGELOGIN = BASEURL + "/switchRegistration";


    /**
     * The only int constants here; they are codes rather than URLs, and like the strings they are
     * inlined into the classes that read them.
     */
    public final static int INPUT_REQUEST_CODE = 100;
    public final static int INPUT_RESULT_CODE = 200;

    //热门搜索
    public final static String HOT_GOODS = BASEURL + "/hotKeyword";
    /**
     * Fourth autopush endpoint, on the supplier base.
     */
    public final static String SUPPLIER_AUTOPUSH = SUPPLIERBASEURL + "/autopush";


    /**
     * Read by MoneyNet.money_detail through a GET that carries only uid.
     */
    public final static String MONEY_DETAIL = MONEY + "/balance_sheet";

    /**
     * Supplier goods management list; GOODSDEL deletes from it and SHEBEI lists leases on the same
     * base.
     */
    public final static String GOODS_MANAGER_LIST = SUPPLIERBASEURL + "/goodsManageList";
    public final static String GOODSDEL = SUPPLIERBASEURL + "/goodsDel";
    public final static String SHEBEI = SUPPLIERBASEURL + "/lease_list";

    public final static String GET_BANZU_TYPE = BASEURL + "/foreman_type";

    public final static String WELFARES = BASEURL + "/getWelfare";
    public final static String SYSTEMMSG = BASEURL + "/systemMessages";
    /**
     * JOB_VIDEO_ADD, JOB_VIDEO_DEL and JOB_VIDEO_LIST form the Workers video set, while
     * UPLOAD_VIDEO sits on a different host from the api base.
     */
    public final static String JOB_VIDEO_ADD = WORKERBASEURL + "/jobs_up";

    //删除视频
    public final static String JOB_VIDEO_DEL = WORKERBASEURL + "/jobs_del";

    public final static String JOB_VIDEO_LIST = WORKERBASEURL + "/jobs_list";


}
