/*
 * Wraps an int status and a list of InfoEntity worker records. Each record holds String profile,
 * contact and location fields, one int isYaoyue, and four nested lists: work history, welfare
 * items, video strings and phone strings. When never filled, every list and String field reads
 * null, and status and isYaoyue read 0.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 工人详情 Contractors/findWorkersDetails: {status, info:[{...}]}(info 为数组)。
 */
public class FindWorkerDetail {
    private int status;
    /**
     * A list even for one worker, so check for null and for an empty list before taking an
     * element.
     */
    private List<InfoEntity> info;

    public int getStatus() {
        return status;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String id;
        /**
         * A single phone string, separate from phone_list further down.
         */
        private String phone;
        private String uid;
        private String identity;
        /**
         * lat and lng are Strings; Double.parseDouble throws on a null or empty value, so check
         * them before converting.
         */
        private String lat;
        private String lng;
        private String mark;
        private String icon;
        private String nickname;
        private String username;
        private String origin;
        private String authentication;
        private String ketubbah;
        private String twid;
        private String payroll;
        private String begindate;
        private String servicearea;
        private String xueli;
        private String workyear;
        private String description;
        /**
         * The only int field in the record, so unlike the Strings it cannot be null and reads 0
         * when unset.
         */
        private int isYaoyue;
        private String label;
        /**
         * This and the three lists after it each read null when not filled, so each needs its own
         * check.
         */
        private List<WorkerExpEntity> worker_exp;
        private List<WelfareEntity> welfare;
        private List<String> video_list;
        private List<String> phone_list;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getUid() {
            return uid;
        }

        public String getIdentity() {
            return identity;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getMark() {
            return mark;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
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

        public String getTwid() {
            return twid;
        }

        public String getPayroll() {
            return payroll;
        }

        public String getBegindate() {
            return begindate;
        }

        public String getServicearea() {
            return servicearea;
        }

        public String getXueli() {
            return xueli;
        }

        public String getWorkyear() {
            return workyear;
        }

        public String getDescription() {
            return description;
        }

        public int getIsYaoyue() {
            return isYaoyue;
        }

        public String getLabel() {
            return label;
        }

        public List<WorkerExpEntity> getWorker_exp() {
            return worker_exp;
        }

        public List<WelfareEntity> getWelfare() {
            return welfare;
        }

        public List<String> getVideo_list() {
            return video_list;
        }

        public List<String> getPhone_list() {
            return phone_list;
        }

        /**
         * Has the same five fields as FindGongtouL.InfoEntity.ListEntity but is a separate type,
         * so converting between them means copying field by field.
         */
        public static class WorkerExpEntity {
            private String twid;
            private String unitname;
            private String begindate;
            private String enddate;
            private String description;

            public String getTwid() {
                return twid;
            }

            public String getUnitname() {
                return unitname;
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

        /**
         * Pairs a name in dname with an icon string.
         */
        public static class WelfareEntity {
            private String dname;
            private String icon;

            public String getDname() {
                return dname;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
