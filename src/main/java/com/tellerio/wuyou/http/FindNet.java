/*
 * Builds and sends requests to the Find module endpoints in Config: nearby people, question posts
 * (zixun) with their comments, and the news feed (exposure) with its comments. Callers take the
 * single instance from getInstance. Each method replaces the inherited params field with a new
 * RequestParams for its URL, adds form fields and passes it, with the caller's callback, to
 * NetWork's request_get or request_post. findNear and zixun_add first fill a map with some of the
 * fields, call getSign on it and then send the sign field; the other methods send no sign. Because
 * params and map belong to the shared instance, each call overwrites what the previous one left.
 */
package com.tellerio.wuyou.http;

import com.tellerio.wuyou.Entity.DataInfo;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class FindNet extends NetWork {

    /**
     * Created on the first getInstance call; every later call returns the same object, so all
     * callers share its params and map fields.
     */
    private static FindNet findNet;

    public static FindNet getInstance() {
        if (findNet == null) {
            findNet = new FindNet();
        }
        return findNet;
    }

    /**
     * @param identity 身份标志
     * @param lng      经度
     * @param lat      纬度
     * @param callback
     */
    //找附近
    public void findNear(String identity, String lng, String lat, Callback.CommonCallback<String> callback) {
        // The map repeats the body fields so that getSign works on the values being sent; sign is
        // read only after getSign has run on the filled map.
        map = new HashMap<>();
        map.put("identity", identity);
        map.put("lng", lng);
        map.put("lat", lat);
        getSign(map);
        // The request is built separately from the signed map, so a field added to one must also
        // go into the other.
        params = new RequestParams(Config.NEAR_PERSON);
        params.addBodyParameter("identity", identity);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("sign", sign);
        request_get(params, callback);
    }

    //资讯列表
    public void zixun_list(int page, Callback.CommonCallback<String> callback) {
        // No sign is added here, and uid comes from DataInfo.TOKEN at call time rather than from
        // an argument.
        params=new RequestParams(Config.ZIXUN_LIST);
        params.addBodyParameter("uid", DataInfo.TOKEN);
        // page + "" turns the int into decimal text, so page 3 is sent as "3".
        params.addBodyParameter("page", page + "");
        request_get(params, callback);
    }

    /**
     * 添加资讯
     *
     * @param uid
     * @param content
     * @param icon
     * @param position
     * @param callback
     */
    public void zixun_add(String uid, String content, String icon, String position, Callback.CommonCallback<String> callback) {
        map = new HashMap<>();
        map.put("uid", uid);
        map.put("content", content);
        // The signed map holds uid, content and the fixed position 全国, but not icon, so icon is
        // posted without being covered by the sign.
        map.put("position", "全国");
        getSign(map);
        params=new RequestParams(Config.ZIXUN_ADD);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("content", content);
        params.addBodyParameter("icon", icon);
        // Must stay equal to the map entry above, because the sign was computed over that value.
        params.addBodyParameter("position", "全国");
        params.addBodyParameter("sign", sign);
        request_post(params, callback);
    }

    /**
     * 评论资讯
     *
     * @param uid        当前用户id
     * @param pclassid   用户标签
     * @param problem_id 资讯id
     * @param content    评论内容
     * @param callback
     */
    public void comment(String uid, String pclassid,
                        String problem_id, String content, Callback.CommonCallback<String> callback) {
        // No sign is computed for comments; the four fields go straight into a POST.
        params=new RequestParams(Config.COMMENT);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("pclassid", pclassid);
        params.addBodyParameter("problem_id", problem_id);
        params.addBodyParameter("content", content);
        request_post(params, callback);
    }

    /**
     * 最新消息评论
     *
     * @param uid
     * @param pclassid
     * @param exposure_id //最新消息的id
     * @param content
     * @param callback
     */
    public void exposure_comment(String uid, String pclassid,
                                 String exposure_id, String content, Callback.CommonCallback<String> callback) {
        params=new RequestParams(Config.EXPOSURE_COMMENT);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("pclassid", pclassid);
        params.addBodyParameter("exposure_id", exposure_id);
        params.addBodyParameter("content", content);
        request_post(params, callback);
    }

    /**
     * 添加最新消息
     *
     * @param uid
     * @param to_name     对象姓名
     * @param to_phone    对象电话
     * @param icon        图片
     * @param content     内容
     * @param location    所在地
     * @param callback
     */
    public void exposure_add(String uid, String to_name,
                             String to_phone, String icon, String content, String location, Callback.CommonCallback<String> callback) {
        params=new RequestParams(Config.EXPOSURE_ADD);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("to_name", to_name);
        params.addBodyParameter("to_phone", to_phone);
        params.addBodyParameter("icon", icon);
        params.addBodyParameter("content", content);
        params.addBodyParameter("location", location);
        request_post(params, callback);
    }

    /**
     * 最新消息列表
     *
     * @param phone
     * @param page     页码，从1开始
     * @param callback
     */
    public void exposure_list(String phone, int page, Callback.CommonCallback<String> callback) {
        params=new RequestParams(Config.EXPOSURE_LIST);
        // As in zixun_list, uid is taken from DataInfo.TOKEN, and the phone argument is sent
        // alongside it.
        params.addBodyParameter("uid", DataInfo.TOKEN);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("page", page + "");
        request_get(params, callback);
    }

}
