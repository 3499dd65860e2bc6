package com.tellerio.wuyou.http;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class WorkerNet extends NetWork {
	private static WorkerNet workerNet;

	public static WorkerNet getInstance() {
		if (workerNet == null) {
			workerNet = new WorkerNet();
		}
		return workerNet;
	}

	/**
	 * 工人认证 宣传找招工 信息列表
	 * 
	 * @param token
	 *            token
	 * @param page
	 *            页码
	 * @param serviceArea
	 *            （可作为搜索栏）
	 * @param twid
	 *            工种身份ID
	 * @param time
	 *            工作年限
	 * @param salary
	 *            薪水
	 * @param dailywage
	 *            日工资
	 * @param hourly
	 *            小时工价
	 * @param welfare
	 *            福利待遇
	 * @param keyword
	 *            关键词
	 * @param callback
	 */
	public void zhaohuo_list(String token, int page, String serviceArea, String twid, String time, String salary,
			String dailywage, String hourly, String welfare, String keyword, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/findworklist");
		params.addBodyParameter("token", token);
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("paddress", serviceArea);
		params.addBodyParameter("workerinfo", twid);
		params.addBodyParameter("time", time);
		params.addBodyParameter("salary", salary);
		params.addBodyParameter("dailywage", dailywage);
		params.addBodyParameter("hourly", hourly);
		params.addBodyParameter("welfare", welfare);
		params.addBodyParameter("keyword", keyword);
		request_post(params, callback);
	}

	/**
	 * 工人宣传找招工 信息详情
	 * 
	 * @param id
	 *            具体需求的Id
	 * @param token
	 *            token
	 * @param callback
	 */
	public void zhaohuo_detail(String id, String token, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/findworkDtail");
		params.addBodyParameter("id", id);
		params.addBodyParameter("token", token);
		request_post(params, callback);
	}

	/**
	 * 工人预约找活
	 * 
	 * @param uid
	 *            用户id
	 * @param begindate
	 *            开始日期
	 * @param enddate
	 *            结束日期
	 * @param servicearea
	 *            服务区域
	 * @param other
	 *            备注
	 * @param program_matters
	 *            方案事项
	 * @param callback
	 */
	public void addPlanning(String uid, String begindate, String enddate, String servicearea, String other,
			String program_matters, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/addPlanning");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("begindate", begindate);
		params.addBodyParameter("enddate", enddate);
		params.addBodyParameter("servicearea", servicearea);
		params.addBodyParameter("other", other);
		params.addBodyParameter("program_matters", program_matters);
		request_post(params, callback);
	}

	/**
	 * 预约找活编辑
	 * 
	 * @param id
	 *            工人信息Id
	 * @param callback
	 */
	public void addPlanningEdit(String id, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/appointmentPlanningEdit");
		params.addBodyParameter("id", id);
		request_get(params, callback);
	}

	/**
	 * 发布预约找活 编辑部分内容
	 * 
	 * @param id
	 *            表中主键ID
	 * @param type
	 *            1修改开始时间 2修改结束时间 3关于区域地址修改 4备注修改 5修改方案
	 * @param content
	 *            用于更改的时间区间 或者 地址内容 或者 备注信息
	 * @param callback
	 */
    public void addPlanningEdit(String id, int type, String content, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/appointmentPlanningEdit");
		params.addBodyParameter("id", id);
		switch (type) {
		case 1:
			params.addBodyParameter("begindate", content);
			break;
		case 2:
			params.addBodyParameter("enddate", content);
			break;
		case 3:
			params.addBodyParameter("servicearea", content);
			break;
		case 4:
			params.addBodyParameter("other", content);
			break;
		case 5:
			params.addBodyParameter("program_matters", content);
			break;
				default:break;
		}
		request_post(params, callback);
	}
	/**
	 * 工人认证 找工头 查询
	 * 
	 * @param token
	 *            token
	 * @param page
	 *            页码
	 * @param servicearea
	 *            地区
	 * @param twid
	 *            工种身份ID
	 * @param origin
	 *            工头籍贯
	 * @param authentication
	 *            0.不限 1.个人 2.团队
	 * @param ketubbah
	 *            0不限，1大专以上
	 * @param star
	 *            0不限，1一星尖括号，2二星尖括号
	 * @param keyword
	 *            关键字
	 * @param callback
	 */
	public void find_gongtou_query(String token, int page, String servicearea, String twid, String origin,
			String authentication, String ketubbah, String star, String keyword, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/findcontractors");
		params.addBodyParameter("token", token);
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("servicearea", servicearea);
		params.addBodyParameter("origin", origin);
		params.addBodyParameter("twid", twid);
		params.addBodyParameter("authentication", authentication);
		params.addBodyParameter("ketubbah", ketubbah);
		params.addBodyParameter("star", star);
		params.addBodyParameter("keyword", keyword);
		request_post(params, callback);

	}

	/**
	 * 工人 获取工作经验 列表
	 * 
	 * @param token
	 * @param callback
	 */
	public void getWorker_live_list(String token, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/workExperienceList");
		params.addBodyParameter("token", token);
		request_post(params, callback);
	}

	/**
	 * 添加工人工作经历
	 * 
	 * @param token
	 *            用户id
	 * @param address
	 *            地区
	 * @param begindate
	 *            开始时间
	 * @param enddate
	 *            结束时间
	 * @param unitname
	 *            单位名
	 * @param description
	 *            描述内容
	 * @param twid
	 *            工种id
	 * @param totalpeople
	 *            团队人数
	 * @param callback
	 */
	public void addWork_live(String token, String address, String begindate, String enddate, String unitname,
			String description, String twid, String totalpeople, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/addworkExperience");
		params.addBodyParameter("uid", token);
		params.addBodyParameter("address", address);
		params.addBodyParameter("begindate", begindate);
		params.addBodyParameter("enddate", enddate);
		params.addBodyParameter("unitname", unitname);
		params.addBodyParameter("description", description);
		params.addBodyParameter("twid", twid);
		params.addBodyParameter("totalpeople", totalpeople);
		request_post(params, callback);
	}

	/**
	 * 删除工人工作经历
	 * 
	 * @param id
	 * @param callback
	 */
	public void delete_worker_job(String id, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/delJobs");
		params.addBodyParameter("id", id);
		request_post(params, callback);
	}

	/**
	 * 获取工人工作经验详情
	 * 
	 * @param id
	 *            具体工作经历ID
	 * @param callback
	 */
	public void getWork_live_info(String id, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/editJobs");
		params.addBodyParameter("id", id);
		request_get(params, callback);
	}

	/**
	 * 编辑工人工作经历
	 * 
	 * @param id
	 *            具体工作经历ID
	 * @param type
	 *            1施工地点修改 2开始日期修改 3结束日期修改 4施工人数
	 *            5工种 6单位名称 7简介
	 * 
	 * @param content
	 *            对应内容 形式为 string
	 */
	public void edit_work_live(String id, int type, String content, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/editJobs");
		params.addBodyParameter("id", id);
		switch (type) {
		case 1:
			params.addBodyParameter("address", content);
			break;
		case 2:
			params.addBodyParameter("begindate", content);
			break;
		case 3:
			params.addBodyParameter("enddate", content);
			break;
		case 4:
			params.addBodyParameter("totalpeople", content);
			break;
		case 5:
			params.addBodyParameter("twid", content);
			break;
		case 6:
			params.addBodyParameter("unitname", content);
			break;
		case 7:
			params.addBodyParameter("description", content);
			break;
		default:
			break;
		}
		request_post(params, callback);
	}
	/**
	 * 发布找活信息
	 * @param uid 用户id
	 * @param identity 用户身份
	 * @param begindate 开始日期
	 * @param enddate 结束日期
	 * @param twid 工种id
	 * @param toaddress 地区
	 * @param dailywage 日结工资
	 * @param salary 月薪
	 * @param welfare 福利待遇
	 * @param username 联系人
	 * @param phone 电话号码
	 * @param mark
	 * @param hourly 小时工价
	 * @param callback
	 */
	public void publish_find_work(String uid, int identity, String begindate, String enddate, String twid,
                                  String toaddress, String dailywage, String salary, String welfare, String username, String phone, int mark, String hourly, Callback.CommonCallback<String> callback) {
	    map= new HashMap<>();
	    map.put("uid",uid);
	    map.put("identity",String.valueOf(identity));
	    map.put("begindate",begindate);
	    map.put("enddate",enddate);
	    map.put("twid",twid);
	    map.put("servicearea",toaddress);
	    map.put("dailywage",dailywage);
	    map.put("salary",salary);
	    map.put("welfare",welfare);
	    map.put("username",username);
	    map.put("phone",phone);
	    map.put("mark",String.valueOf(mark));
	    map.put("hourly",hourly);
	    getSign(map);
		params = new RequestParams("http://api.workhub.example/api.php/Workers/releaseReserve");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("begindate", begindate);
		params.addBodyParameter("enddate", enddate);
		params.addBodyParameter("twid", twid);
		params.addBodyParameter("servicearea", toaddress);
		params.addBodyParameter("dailywage", dailywage);
		params.addBodyParameter("salary", salary);
		params.addBodyParameter("welfare", welfare);
		params.addBodyParameter("username", username);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("mark", String.valueOf(mark));
		params.addBodyParameter("hourly", hourly);
		params.addBodyParameter("sign",sign);
		request_post(params, callback);
	}

	/**
	 * 删除找活信息
	 * @param id
	 * @param callback
	 */
	public void publish_find_work_delete(String id, Callback.CommonCallback<String> callback) {
		params = new RequestParams("http://api.workhub.example/api.php/Workers/del");
		params.addBodyParameter("id", id);
		request_post(params, callback);
	}

	/**
	 * 编辑找活信息部分内容
	 * @param id
	 * @param type 1-修改开始时间 2-修改结束时间 3-修改服务区域 4-工人对应的工种 5-对应的日结工资 6-对应的月薪 7-福利待遇 8-联系人username 9-联系方式phone 10-小时工价hourly
	 * @param content
	 * @param callback
	 */
	public void publish_find_work_edit(String id, int type, String content, Callback.CommonCallback<String> callback) {
		map= new HashMap<>();
		map.put("id",id);
		params = new RequestParams("http://api.workhub.example/api.php/Workers/edit");
		params.addBodyParameter("id", id);
		switch (type) {
		case 1:
			params.addBodyParameter("begindate", content);
			map.put("begindate",content);
			break;
		case 2:
			params.addBodyParameter("enddate", content);
			map.put("enddate",content);
			break;
		case 3:
			params.addBodyParameter("servicearea", content);
			map.put("servicearea",content);
			break;
		case 4:
			params.addBodyParameter("twid", content);
			map.put("twid",content);
			break;
		case 5:
			params.addBodyParameter("dailywage", content);
			map.put("dailywage",content);
			break;
		case 6:
			params.addBodyParameter("salary", content);
			map.put("salary",content);
			break;
		case 7:
			params.addBodyParameter("welfare", content);
			map.put("welfare",content);
			break;
		case 8:
			params.addBodyParameter("username", content);
			map.put("username",content);
			break;
		case 9:
			params.addBodyParameter("phone", content);
			map.put("phone",content);
			break;
		case 10:
			params.addBodyParameter("hourly", content);
			map.put("hourly",content);
			break;
		default:
			break;
		}
		getSign(map);
		params.addBodyParameter("sign",sign);
		request_post(params, callback);
	}

	/**
	 *查询找活信息详情
	 * @param id
	 * @param callback
	 */
	public void publish_find_work_edit(String id, Callback.CommonCallback<String> callback) {
		params=new RequestParams("http://api.workhub.example/api.php/Workers/edit");
		params.addBodyParameter("id", id);
		request_get(params, callback);
	}

	/**
	 * 发布 找工头信息 整个表单
	 * @param uid
	 * @param identity
	 * @param birthplace
	 * @param toaddress
	 * @param twid
	 * @param dailywage
	 * @param salary
	 * @param welfare
	 * @param username
	 * @param phone
	 * @param mark
	 * @param hourly
	 * @param other
	 * @param callback
	 */
	public void publish_find_gongtou(String uid, int identity, String birthplace, String toaddress,
                                     String twid, String dailywage, String salary, String welfare, String username, String phone, int mark,String hourly,String other, Callback.CommonCallback<String> callback) {
		map= new HashMap<>();
		map.put("uid",uid);
		map.put("identity",String.valueOf(identity));
		map.put("birthplace",birthplace);
		map.put("servicearea",toaddress);
		map.put("twid",twid);
		map.put("dailywage",dailywage);
		map.put("salary",salary);
		map.put("welfare",welfare);
		map.put("username",username);
		map.put("phone",phone);
		map.put("mark",String.valueOf(mark));
		map.put("hourly",hourly);
		map.put("other",other);
		getSign(map);
		params = new RequestParams("http://api.workhub.example/api.php/Workers/foremanReservation");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("birthplace", birthplace);
		params.addBodyParameter("servicearea", toaddress);
		params.addBodyParameter("twid", twid);
		params.addBodyParameter("dailywage", dailywage);
		params.addBodyParameter("salary", salary);
		params.addBodyParameter("welfare", welfare);
		params.addBodyParameter("username", username);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("mark", String.valueOf(mark));
		params.addBodyParameter("hourly", hourly);
		params.addBodyParameter("other", other);
		params.addBodyParameter("sign",sign);
		request_post(params, callback);
	}

	/**
	 * 删除找工头信息
	 * @param id
	 * @param callback
	 */
	public void publish_find_gongtou_delete(String id, Callback.CommonCallback<String> callback) {
		params=new RequestParams("http://api.workhub.example/api.php/Workers/delBaoGongHead");
		params.addBodyParameter("id", id);
		request_post(params, callback);
	}

	/**
	 * 找工头信息 编辑 查询
	 * @param id
	 * @param callback
	 */
	public void publish_find_gongtou_edit(String id, Callback.CommonCallback<String> callback) {
		params= new RequestParams("http://api.workhub.example/api.php/Workers/editBaoGongHead");
		params.addBodyParameter("id", id);
		request_get(params, callback);
	}

	/**
	 * 找工头信息 编辑
	 * @param id
	 * @param type 1-修改出生籍贯birthplace 2-修改服务区域servicearea 3-工人对应的工种twid
     *             4-对应的日结工资dailywage 5-对应的月薪salary 6-福利待遇welfare 7-联系人username
     *             8-联系方式phone 9-小时工价hourly 10-其他描述other
	 * @param content
	 * @param callback
	 */
	public void publish_find_gongtou_edit(String id, int type, String content, Callback.CommonCallback<String> callback) {
		map= new HashMap<>();
		map.put("id",id);
		params = new RequestParams("http://api.workhub.example/api.php/Workers/editBaoGongHead");
		params.addBodyParameter("id", id);
		switch (type) {
		case 1:
			params.addBodyParameter("birthplace", content);
			map.put("birthplace",content);
			break;
		case 2:
			params.addBodyParameter("servicearea", content);
			map.put("servicearea",content);
			break;
		case 3:
			params.addBodyParameter("twid", content);
			map.put("twid",content);
			break;
		case 4:
			params.addBodyParameter("dailywage", content);
			map.put("dailywage",content);
			break;
		case 5:
			params.addBodyParameter("salary", content);
			map.put("salary",content);
			break;
		case 6:
			params.addBodyParameter("welfare", content);
			map.put("welfare",content);
			break;
		case 7:
			params.addBodyParameter("username", content);
			map.put("username",content);
			break;
		case 8:
			params.addBodyParameter("phone", content);
			map.put("phone",content);
			break;
		case 9:
			params.addBodyParameter("hourly", content);
			map.put("hourly",content);
			break;
		case 10:
			params.addBodyParameter("other", content);
			map.put("other",content);
			break;
		default:break;
		}
		getSign(map);
		params.addBodyParameter("sign",sign);
		request_post(params, callback);
	}

	/**
	 * 获取工人视频列表
	 * @param uid
	 * @param callback
	 */
	public void getJob_video(String uid, Callback.CommonCallback<String> callback) {
		params= new RequestParams("http://api.workhub.example/api.php/Workers/jobs_list");
		params.addBodyParameter("uid", uid);
		request_get(params, callback);
	}

	/**
	 * 工人视频 增加
	 * @param uid
	 * @param title 视频标题
	 * @param video 视频路径
	 * @param video_img 视频缩略图
	 * @param callback
	 */
	public void addJob_video(String uid, String title, String video,String video_img, Callback.CommonCallback<String> callback) {
		params= new RequestParams("http://api.workhub.example/api.php/Workers/jobs_up");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("title", title);
		params.addBodyParameter("video", video);
		params.addBodyParameter("video_img", video_img);
		request_post(params, callback);
	}

	/**
	 * 工人视频 删除
	 * @param id
	 * @param callback
	 */
	public void delJob_video(String id, Callback.CommonCallback<String> callback) {
		params= new RequestParams("http://api.workhub.example/api.php/Workers/jobs_del");
		params.addBodyParameter("id", id);
		request_get(params, callback);
	}

}
