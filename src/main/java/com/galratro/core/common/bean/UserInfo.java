package com.galratro.core.common.bean;

import java.io.Serializable;

/** A stored account; passed to the login screen as the "user_info" extra. */
public class UserInfo implements Serializable {
    /**
     * Both start as "" rather than null, so getPassword gives null only after setPassword(null).
     */
    private String userAccount = "";
    private String password = "";

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
