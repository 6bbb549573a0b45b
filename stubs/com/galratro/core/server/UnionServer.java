// Stand-in for the union account and pay service, a sign-in and billing service that is not rebuilt
// here: accounts live in this process, and pay answers unpaid unless a test sets it to paid.
package com.galratro.core.server;

import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.server.login.LoginResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UnionServer {
    private static final Map<String, String> accounts = new HashMap<>();
    private static boolean paid = false;

    public static void login(String account, String password, UnionCallBack<LoginResponse> callBack) {
        String saved = accounts.get(account);
        if (saved == null) {
            callBack.onFailure("账号不存在");
        } else if (!saved.equals(password)) {
            callBack.onFailure("密码错误");
        } else {
            callBack.onSuccess(new LoginResponse(account, UUID.randomUUID().toString()));
        }
    }

    public static void register(String account, String password, UnionCallBack<LoginResponse> callBack) {
        if (account.isEmpty() || password.isEmpty()) {
            callBack.onFailure("账号和密码不能为空");
        } else if (accounts.containsKey(account)) {
            callBack.onFailure("账号已存在");
        } else {
            accounts.put(account, password);
            callBack.onSuccess(new LoginResponse(account, UUID.randomUUID().toString()));
        }
    }

    public static void pay(PayInfo info, UnionCallBack<PayInfo> callBack) {
        if (paid) {
            callBack.onSuccess(info);
        } else {
            callBack.onFailure("未支付");
        }
    }

    /** For tests only: how the next orders are answered. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
