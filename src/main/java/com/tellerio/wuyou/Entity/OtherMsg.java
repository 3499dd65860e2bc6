/*
 * A single ListEntity carries the fields for more than one kind of entry, so each record holds the
 * union of what those entries need. A field that a given entry does not use stays null. Code must
 * therefore not assume that every getter returns a value.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 反馈消息 News/feedbackNewsList 与黑名单 Common/blacklist: {status, list:[...]}。
 */
public class OtherMsg {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String id;
        private String to_uid;
        private String identity;
        private String come_icon;
        private String to_name;
        private String messges;
        private String createtime;
        /**
         * planning_id, projectid and hireinfo_worker_id are separate reference strings, and an
         * entry may hold any, all or none of them.
         */
        private String planning_id;
        private String projectid;
        private String hireinfo_worker_id;
        private String icon;
        /**
         * icon and name sit alongside come_icon and to_name, and no code here links the two pairs.
         */
        private String name;

        public String getId() {
            return id;
        }

        public String getTo_uid() {
            return to_uid;
        }

        public String getIdentity() {
            return identity;
        }

        public String getCome_icon() {
            return come_icon;
        }

        public String getTo_name() {
            return to_name;
        }

        public String getMessges() {
            return messges;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getPlanning_id() {
            return planning_id;
        }

        public String getProjectid() {
            return projectid;
        }

        public String getHireinfo_worker_id() {
            return hireinfo_worker_id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
