/*
 * Carries profile and identity data as an int status, a msg and one info record of twenty-two
 * strings. The info record mixes identity-document, personal, education, work and contact fields.
 * All of them are strings, including dates and years, so nothing is parsed or validated here.
 * Every value can only be read through getters and is null when unset, and the same holds for info
 * itself.
 */
package com.tellerio.wuyou.Entity;

/**
 * 个人资料(工人/工头)与实名认证 Common/personalCenter, Common/validateManage: {status, msg, info:{...}}。
 */
public class PersonInfo {
    /**
     * status defaults to 0 when the reply omits it.
     */
    private int status;
    private String msg;
    private InfoEntity info;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        /**
         * These are two image strings for the identity document, and each may be null
         * independently of the other.
         */
        private String idcardiconf;
        private String idcardiconb;
        private String username;
        private String authentication;
        private String idcardnum;
        private String sex;
        /**
         * The date is held as raw text, so parse it in the format the source uses before computing
         * an age.
         */
        private String dateofbirth;
        private String origin;
        /**
         * multiupload is a single string, not a list, so splitting any multiple values is left to
         * the caller.
         */
        private String multiupload;
        private String icon;
        /**
         * Years of work are stored as text, so numeric comparisons need parsing first.
         */
        private String workyear;
        private String nickname;
        private String wstatus;
        private String grade;
        private String phone;
        private String qq;
        private String wechat;
        private String email;
        private String education;
        private String schoolname;
        private String twid;
        private String servicearea;

        public String getIdcardiconf() {
            return idcardiconf;
        }

        public String getIdcardiconb() {
            return idcardiconb;
        }

        public String getUsername() {
            return username;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getIdcardnum() {
            return idcardnum;
        }

        public String getSex() {
            return sex;
        }

        public String getDateofbirth() {
            return dateofbirth;
        }

        public String getOrigin() {
            return origin;
        }

        public String getMultiupload() {
            return multiupload;
        }

        public String getIcon() {
            return icon;
        }

        public String getWorkyear() {
            return workyear;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWstatus() {
            return wstatus;
        }

        public String getGrade() {
            return grade;
        }

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public String getWechat() {
            return wechat;
        }

        public String getEmail() {
            return email;
        }

        public String getEducation() {
            return education;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public String getTwid() {
            return twid;
        }

        public String getServicearea() {
            return servicearea;
        }
    }
}
