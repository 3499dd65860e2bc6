/*
 * Keeps its account fields and the application list at the top level rather than inside an info
 * object, unlike most classes here. Amounts such as total_amount and money_return are Strings, so
 * any sum or comparison needs parsing first.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 返钱 Money/check_review_list: 余额、银行卡信息与申请列表(顶层字段)。
 */
public class FanQian {
    private String url;
    private String total_amount;
    private String name;
    private String authentication;
    private String bank_name;
    /**
     * Held as text exactly as stored; this class does no masking or formatting.
     */
    private String bank_card_number;
    private List<ListBean> list;

    public String getUrl() {
        return url;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getName() {
        return name;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_card_number() {
        return bank_card_number;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One application row; its status is a String, so checks against it compare text rather than
     * numbers.
     */
    public static class ListBean {
        private String status;
        private String enterprise_name;
        private String twid_name;
        private String money_return;
        private String entry_time;
        private String createtime;

        public String getStatus() {
            return status;
        }

        public String getEnterprise_name() {
            return enterprise_name;
        }

        public String getTwid_name() {
            return twid_name;
        }

        public String getMoney_return() {
            return money_return;
        }

        public String getEntry_time() {
            return entry_time;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
