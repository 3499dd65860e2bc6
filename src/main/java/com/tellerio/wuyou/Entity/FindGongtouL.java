/*
 * One class serves two response shapes. The list call fills list with ListEntity rows, the detail
 * call fills info with InfoEntity records, and the field for the other shape stays null. Each
 * InfoEntity nests its own ListEntity for work history, which is a different type from the outer
 * ListEntity despite the shared simple name. Coordinates and every descriptive field are Strings;
 * only status is an int.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 找工头列表 findcontractors: {list:[...]}; 详情 Contractors/findcontractorsDetail: {status, info:[{...}]}(info 为数组)。
 */
public class FindGongtouL {
    private int status;
    private List<ListEntity> list;
    /**
     * A list even for a detail record, so a caller must check for null and for an empty list
     * before taking an element.
     */
    private List<InfoEntity> info;

    public int getStatus() {
        return status;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    /**
     * A row of the list call; this is FindGongtouL.ListEntity, not the work-history type with the
     * same simple name inside InfoEntity.
     */
    public static class ListEntity {
        private String id;
        private String icon;
        private String nickname;
        private String name;
        private String priorityName;
        private String servicearea;
        private String twid;
        private String gongchengleixing;
        private String gongzhong;
        private String authentication;
        private String ketubbah;
        /**
         * Stored as Strings, so they must be parsed before use as coordinates; Double.parseDouble
         * throws on a null or empty value.
         */
        private String lng;
        private String lat;
        private String label;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getPriorityName() {
            return priorityName;
        }

        public String getServicearea() {
            return servicearea;
        }

        public String getTwid() {
            return twid;
        }

        public String getGongchengleixing() {
            return gongchengleixing;
        }

        public String getGongzhong() {
            return gongzhong;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getKetubbah() {
            return ketubbah;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Detail record. It repeats several row fields (id, icon, nickname, authentication, ketubbah,
     * lng, lat, gongchengleixing, label) and adds contact and profile fields.
     */
    public static class InfoEntity {
        private String id;
        private String icon;
        private String nickname;
        private String origin;
        private String authentication;
        private String ketubbah;
        private String identity;
        private String lng;
        private String lat;
        private String gongchengleixing;
        private String tradescollection;
        private String fuwuquyu;
        private String workyear;
        private String username;
        private String phone;
        private String description;
        private String label;
        private String uid;
        /**
         * Inside InfoEntity, the simple name ListEntity resolves to the nested
         * InfoEntity.ListEntity below, because a member class shadows the outer class's
         * ListEntity. These entries therefore carry unitname, twid, dates and description, not row
         * fields.
         */
        private List<ListEntity> worker_exp;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOrigin() {
            return origin;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getKetubbah() {
            return ketubbah;
        }

        public String getIdentity() {
            return identity;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getGongchengleixing() {
            return gongchengleixing;
        }

        public String getTradescollection() {
            return tradescollection;
        }

        public String getFuwuquyu() {
            return fuwuquyu;
        }

        public String getWorkyear() {
            return workyear;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getDescription() {
            return description;
        }

        public String getLabel() {
            return label;
        }

        public String getUid() {
            return uid;
        }

        public List<ListEntity> getWorker_exp() {
            return worker_exp;
        }

        /**
         * A work-history entry whose begin and end dates are kept as Strings. It has the same five
         * fields as FindWorkerDetail.InfoEntity.WorkerExpEntity but is a different type.
         */
        public static class ListEntity {
            private String unitname;
            private String twid;
            private String begindate;
            private String enddate;
            private String description;

            public String getUnitname() {
                return unitname;
            }

            public String getTwid() {
                return twid;
            }

            public String getBegindate() {
                return begindate;
            }

            public String getEnddate() {
                return enddate;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
