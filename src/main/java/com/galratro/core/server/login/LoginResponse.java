/*
 * Immutable result of an accepted login or register: the account name and an authorize code, both
 * fixed at construction.
 */
package com.galratro.core.server.login;

/** A login or register that the account service accepted. */
public class LoginResponse {
    private final String unionUserAccount;
    private final String authorizeCode;

    public LoginResponse(String unionUserAccount, String authorizeCode) {
        this.unionUserAccount = unionUserAccount;
        this.authorizeCode = authorizeCode;
    }

    public String getUnionUserAccount() {
        return unionUserAccount;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }
}
