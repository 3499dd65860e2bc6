/*
 * Sends the Money module requests defined in Config: the cash-back review list, a job application
 * with bonus details and photos, a withdrawal to a bank card, and the balance sheet. getInstance
 * hands out one shared instance. Each method overwrites the inherited params field with a new
 * RequestParams, adds form fields and passes it to NetWork's request_get for reads or request_post
 * for submissions, along with the caller's callback. No request here is signed.
 */
package com.tellerio.wuyou.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MoneyNet extends NetWork {

    private static MoneyNet moneyNet;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static MoneyNet getInstance(){

        if (moneyNet==null){
            moneyNet=new MoneyNet();
        }
        return moneyNet;
    }


    /**
     * @param uid
     * @param callback
     */
    public void getFanqian(String uid, Callback.CommonCallback<String> callback){
        params = new RequestParams(Config.FANQIAN);
        params.addBodyParameter("uid",uid);
        request_get(params,callback);
    }


    /**
     * @param uid   当前登录用户id
     * @param my_name
     * @param enterprise_name   企业名称
     * @param twid_name  工种
     * @param entry_time  入职时间
     * @param money_description   奖金描述
     * @param voucher_picture  上传照片 多张
     * @param callback
     */
    public void apply_job(String uid, String my_name,
                          String enterprise_name, String twid_name, String entry_time, String money_description, String voucher_picture, Callback.CommonCallback<String> callback) {
        // All seven values go to ENTER_CHECK as form text fields, voucher_picture included.
        params = new RequestParams(Config.ENTER_CHECK);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("my_name", my_name);
        params.addBodyParameter("enterprise_name", enterprise_name);
        params.addBodyParameter("twid_name", twid_name);
        params.addBodyParameter("entry_time", entry_time);
        params.addBodyParameter("money_description", money_description);
        params.addBodyParameter("voucher_picture", voucher_picture);
        request_post(params, callback);
    }

    public void withdraw(String uid,
                         String my_name, String bank_card_number, String bank_name,
                         String withdrawal_amount, Callback.CommonCallback<String> callback) {

        params = new RequestParams(Config.TIXIAN);
        params.addBodyParameter("uid",uid);

        params.addBodyParameter("my_name",my_name);
        params.addBodyParameter("bank_card_number",bank_card_number);
        params.addBodyParameter("bank_name",bank_name);
        // The amount is sent as the caller's text, unchanged; nothing here parses it or checks its
        // range.
        params.addBodyParameter("withdrawal_amount",withdrawal_amount);
        request_post(params,callback);
    }

    public void money_detail(String uid,Callback.CommonCallback<String> callback){

        // A GET that carries only uid.
        params = new RequestParams(Config.MONEY_DETAIL);
        params.addBodyParameter("uid",uid);
        request_get(params,callback);
    }

}
