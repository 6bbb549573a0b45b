/*
 * Wraps each login and register request in a callback that, on success, writes the account to
 * UserDao before passing the result on to the caller. Failures pass straight through with nothing
 * saved.
 */
package com.galratro.core.server.account;

import android.content.Context;

import com.galratro.core.db.UserDao;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.server.UnionServer;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.PreferenceUtil;

/** Logs in and registers with the account service, and remembers the account that succeeded. */
public class AccountManager {

    public void login(Context context, String account, String password, UnionCallBack<LoginResponse> callBack) {
        // The same saving wrapper serves both login and register, so either success makes the
        // account the current one.
        UnionServer.login(account, password, saving(context, account, password, callBack));
    }

    public void register(Context context, String account, String password, UnionCallBack<LoginResponse> callBack) {
        UnionServer.register(account, password, saving(context, account, password, callBack));
    }

    /** On success saves the account (its password only when "is_remember_password" is set) as "cur". */
    private UnionCallBack<LoginResponse> saving(final Context context, final String account, final String password,
                                                final UnionCallBack<LoginResponse> callBack) {
        // On success, the account row is written first and the "cur" row second, and the caller is
        // told only after both writes are done.
        return new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                UserDao userDao = UserDao.getInstance(context);
                // The password is stored only while the "is_remember_password" flag is set, and as
                // "" otherwise; the flag defaults to false.
                userDao.save(account, PreferenceUtil.getBoolean(context, "is_remember_password") ? password : "");
                // The "cur" row keeps the current account's name in its password column. After
                // logging in as "bob", the rows are ("bob", password or "") and ("cur", "bob"),
                // and each save replaces a row with the same account.
                userDao.save("cur", account);
                callBack.onSuccess(loginResponse);
            }

            @Override
            public void onFailure(String msg) {
                // The message is passed on unchanged, and nothing is written to UserDao.
                callBack.onFailure(msg);
            }
        };
    }
}
