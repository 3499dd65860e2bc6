/*
 * Describes a personal profile page as a single info record with identity, label, work and contact
 * strings, plus three nested lists. Access always goes through getInfo() first, which returns null
 * when nothing was filled, and then through the InfoEntity getters. No setters exist, so callers
 * can only read the object, and every field keeps its default until it is filled reflectively.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 个人主页 Common/iconDetail: {status, info:{..., pl:[评价]}}。
 */
public class IconDetail {
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String uid;
        private String icon;
        private String identity;
        private String label;
        private String authentication;
        private String ketubbah;
        private String nickname;
        private String name;
        private String origin;
        private String wstatus;
        private String twid;
        private String servicearea;
        private String workyear;
        private String xueli;
        /**
         * This count is held as text, so parse it before any comparison. No code here ties it to
         * the size of the pl list.
         */
        private String pl_num;
        private String phone;
        private String establishdate;
        /**
         * This nested list holds PlEntity records, each with a name, a content and a time string,
         * and is null when absent.
         */
        private List<PlEntity> pl;
        /**
         * These are plain string lists, and the format of their entries is not checked here.
         */
        private List<String> video_list;
        /**
         * This list is kept separate from the single phone field, and nothing here keeps the two
         * consistent.
         */
        private List<String> phone_list;

        public String getUid() {
            return uid;
        }

        public String getIcon() {
            return icon;
        }

        public String getIdentity() {
            return identity;
        }

        public String getLabel() {
            return label;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getKetubbah() {
            return ketubbah;
        }

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getOrigin() {
            return origin;
        }

        public String getWstatus() {
            return wstatus;
        }

        public String getTwid() {
            return twid;
        }

        public String getServicearea() {
            return servicearea;
        }

        public String getWorkyear() {
            return workyear;
        }

        public String getXueli() {
            return xueli;
        }

        public String getPl_num() {
            return pl_num;
        }

        public String getPhone() {
            return phone;
        }

        public String getEstablishdate() {
            return establishdate;
        }

        public List<PlEntity> getPl() {
            return pl;
        }

        public List<String> getVideo_list() {
            return video_list;
        }

        public List<String> getPhone_list() {
            return phone_list;
        }

        public static class PlEntity {
            private String pl_name;
            private String pl_content;
            /**
             * The time stays as unparsed text.
             */
            private String pl_time;

            public String getPl_name() {
                return pl_name;
            }

            public String getPl_content() {
                return pl_content;
            }

            public String getPl_time() {
                return pl_time;
            }
        }
    }
}
