/*
 * Filled through setters and handed to UnionSDK.onLoginRsp; while UnionSDK holds a non-null
 * instance, a user counts as logged in.
 */
package com.galratro.core.common.bean;

/** The user that the game server accepted. */
public class UnionUserInfo {
    private String union_user_id;
    private String access_token;
    private String union_user_account;

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }
}
