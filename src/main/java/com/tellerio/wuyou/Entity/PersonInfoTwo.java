/*
 * Carries profile and verification data for a different set of account roles than PersonInfo does:
 * an int status, a msg and one info record of twenty-six strings. The record adds business fields
 * such as licence, establishment date, addresses, classification and store introduction. These sit
 * next to the identity-document and contact fields that PersonInfo also has. Like PersonInfo it
 * only exposes getters, so status stays 0 and every other field, info included, stays null until
 * filled reflectively.
 */
package com.tellerio.wuyou.Entity;

/**
 * 个人资料(业主/供应商)与认证 Common/personalCenter, Common/validateManage: {status, msg, info:{...}}。
 */
public class PersonInfoTwo {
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
        private String classification;
        private String username;
        /**
         * licence and licencenum are separate strings, and one may be present without the other.
         */
        private String licence;
        private String authentication;
        private String licencenum;
        private String establishdate;
        /**
         * Three address strings coexist: registered_address, address and detail_address. None is
         * derived from another here, so a caller that wants a full address must combine them
         * itself.
         */
        private String registered_address;
        private String address;
        private String detail_address;
        private String idcardiconf;
        private String idcardiconb;
        private String idcardnum;
        private String sex;
        private String dateofbirth;
        private String origin;
        private String multiupload;
        private String icon;
        /**
         * name and username are independent fields, and no link between them is enforced here.
         */
        private String name;
        private String storeintroduction;
        private String phone;
        private String qq;
        private String wechat;
        private String email;
        private String servicearea;
        /**
         * Unlike PersonInfo, this record carries ketubbah and label but has no workyear, nickname,
         * wstatus or education field.
         */
        private String ketubbah;
        private String label;

        public String getClassification() {
            return classification;
        }

        public String getUsername() {
            return username;
        }

        public String getLicence() {
            return licence;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getLicencenum() {
            return licencenum;
        }

        public String getEstablishdate() {
            return establishdate;
        }

        public String getRegistered_address() {
            return registered_address;
        }

        public String getAddress() {
            return address;
        }

        public String getDetail_address() {
            return detail_address;
        }

        public String getIdcardiconf() {
            return idcardiconf;
        }

        public String getIdcardiconb() {
            return idcardiconb;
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

        public String getName() {
            return name;
        }

        public String getStoreintroduction() {
            return storeintroduction;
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

        public String getServicearea() {
            return servicearea;
        }

        public String getKetubbah() {
            return ketubbah;
        }

        public String getLabel() {
            return label;
        }
    }
}
