package com.tellerio.wuyou.Entity;

import com.amap.api.maps.model.LatLng;

/**
 * 全局会话数据：登录后的 token、身份、认证状态，定位结果和发布表单的默认联系人/服务区域等。
 * 字符串默认为 ""，以便 CommonUtil.isNull 判断。
 */
public class DataInfo {
    /** 用户 token (即用户 id)，未登录为 "" */
    public static String TOKEN = "";
    /** 当前身份：1 工人，2 工头/班组，3 业主，4 供应商 */
    public static int ROLE;
    /** 登录/注册界面选择的身份 */
    public static int IDENTITY;
    /** 认证状态：1 未认证，2 已认证，3 审核中，4 未通过 */
    public static int AUTHENTY;
    /** 首页引导标记，0 表示可显示“我的”页引导 */
    public static int HOME_GUIDE;

    /** 当前位置纬度、经度(文字) */
    public static String LAT = "";
    /**
     * These are plain statics shared by every screen, with no synchronisation, and they reset to
     * these defaults when the process restarts. LNG is text like LAT: parse it only after a
     * CommonUtil.isNull check.
     */
    public static String LNG = "";
    /** 定位得到的详细地址 */
    public static String LOC_ADDRESS = "";
    /** 逆地理编码结果：城市、区县、格式化地址、"省,市,区," */
    public static String GEO_CITY = "";
    public static String GEO_DISTRICT = "";
    public static String GEO_ADDRESS = "";
    /**
     * The trailing comma matters when splitting. "A,B,C,".split(",") yields 3 parts, because Java
     * drops trailing empty strings.
     */
    public static String GEO_ADDRESS_PART = "";
    /** 手动选择的城市名 */
    public static String CITYNAME = "";
    /** 地图默认中心：海口 */
    public static final LatLng HAIKOU = new LatLng(20.044001, 110.198293);

    /** 发布表单默认的联系人、联系电话、服务区域(名称/id)、工种(名称/id) */
    public static String CONTACT_PERSON = "";
    public static String CONTACT_PHONE = "";
    public static String SERVICE_AREA = "";
    /**
     * Pairs with SERVICE_AREA. Update both together so the name and the id agree.
     */
    public static String SERVICE_AREA_ID = "";
    public static String TWID = "";
    /**
     * Pairs with TWID, the name. Update both together.
     */
    public static String TWIDID = "";

    /** 认证资料：姓名、身份证正面、背面图片地址 */
    public static String USERNAME = "";
    public static String IDCARD1 = "";
    /**
     * Back of the ID card. IDCARD1 is the front.
     */
    public static String IDCARD2 = "";
}
