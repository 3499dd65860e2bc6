/*
 * Holds a list of balance entries, each with a title, a time, an amount and a type. The amount is
 * a string, so any sum or sign check must parse it first and handle null or non-numeric text.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 余额明细 Money/balance_sheet: {status, list:[...]}。
 */
public class MoneyDetail {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String createtime;
        private String how_much_money;
        private String type;

        public String getTitle() {
            return title;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getHow_much_money() {
            return how_much_money;
        }

        public String getType() {
            return type;
        }
    }
}
