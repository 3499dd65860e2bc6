/*
 * A flat reply holder in which every value sits at the top level rather than under info or list.
 * status is the only int and reads 0 when absent. The other twelve fields are strings that stay
 * null when a reply omits them.
 */
package com.tellerio.wuyou.Entity;

/**
 * 登录/注册/切换身份的应答(顶层字段)。
 */
public class Login {
    private int status;
    private String msg;
    private String authentication;
    private String token;
    private String label;
    private String jifen;
    private String nickname;
    private String phone;
    private String servicearea;
    /**
     * serviceareaId pairs with servicearea as an id and name couple, in the same way that twidId
     * pairs with twid.
     */
    private String serviceareaId;
    private String twid;
    private String twidId;
    private String password;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getToken() {
        return token;
    }

    public String getLabel() {
        return label;
    }

    public String getJifen() {
        return jifen;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getServicearea() {
        return servicearea;
    }

    public String getServiceareaId() {
        return serviceareaId;
    }

    public String getTwid() {
        return twid;
    }

    public String getTwidId() {
        return twidId;
    }

    public String getPassword() {
        return password;
    }
}
