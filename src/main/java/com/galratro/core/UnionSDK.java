/*
 * Keeps one shared instance that holds the logged-in user and a logout listener. login hands the
 * caller's callback to the login screen through the static sLoginInnerCallback and then starts
 * that screen. onLoginRsp records the user the game server accepted, and logout clears that user
 * again, so onLoginRsp must come before logout succeeds. pay is passed straight to UnionServer,
 * exit asks through a dialog that cannot be dismissed, and the lifecycle hooks only log.
 */
package com.galratro.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.interfaces.ExitCallBack;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.res.UIManager;
import com.galratro.core.server.UnionServer;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.LogUtil;
import com.galratro.ui.Fragment.FragmentContainerActivity;

/**
 * The SDK's entry point for the game: login through the login screen, logout, pay, exit and the
 * game activity's lifecycle.
 */
public class UnionSDK {

    /** The caller's login callback; the login screen takes it when it opens. */
    public static UnionCallBack<LoginResponse> sLoginInnerCallback;

    /**
     * Created on first use inside getInstance; the method is synchronized on the class, so two
     * threads that call it together still get the same object.
     */
    private static UnionSDK instance;

    /**
     * Called only from login, when a new login replaces a user who is still logged in; an explicit
     * logout call does not notify it.
     */
    private UnionCallBack logoutCallBack;
    /**
     * Null means no user is logged in; login and logout both set it back to null.
     */
    private UnionUserInfo userInfo;

    public static synchronized UnionSDK getInstance() {
        if (instance == null) {
            instance = new UnionSDK();
        }
        return instance;
    }

    /** Told when the SDK itself ends the session of the logged-in user. */
    public void setLogoutCallBack(UnionCallBack logoutCallBack) {
        this.logoutCallBack = logoutCallBack;
    }

    /**
     * Reports success at once unless the activity is null, and sends no value on success; callBack
     * must be non-null on both paths.
     */
    public void init(Activity activity, UnionCallBack callBack) {
        LogUtil.d("UnionSDK init");
        if (activity == null) {
            callBack.onFailure("activity is null");
            return;
        }
        callBack.onSuccess(null);
    }

    /** Opens the login screen; a user still logged in is logged out first. */
    public void login(Activity activity, UnionCallBack<LoginResponse> callBack) {
        LogUtil.d("UnionSDK login");
        // A second login without a logout first drops the old user and tells the logout listener,
        // if one is set, before the new screen opens.
        if (userInfo != null) {
            userInfo = null;
            if (logoutCallBack != null) {
                logoutCallBack.onSuccess(null);
            }
        }
        // Static so that the separately started login screen can pick it up when it opens; each
        // call replaces the callback of the previous login.
        sLoginInnerCallback = callBack;
        activity.startActivity(new Intent(activity, FragmentContainerActivity.class));
    }

    /** The game server accepted the user. */
    public void onLoginRsp(Activity activity, UnionUserInfo userInfo) {
        LogUtil.d("UnionSDK onLoginRsp");
        this.userInfo = userInfo;
    }

    public void logout(Activity activity, UnionCallBack callBack) {
        LogUtil.d("UnionSDK logout");
        // Fails with a message when onLoginRsp was never called or the user was already cleared,
        // so logging out twice reports a failure the second time.
        if (userInfo == null) {
            callBack.onFailure("no user logged in");
            return;
        }
        userInfo = null;
        callBack.onSuccess(null);
    }

    public void pay(Activity activity, PayInfo payInfo, UnionCallBack<PayInfo> callBack) {
        LogUtil.d("UnionSDK pay");
        // The activity is not used here; the order and callback go to UnionServer unchanged, and
        // the callback receives a PayInfo on success.
        UnionServer.pay(payInfo, callBack);
    }

    /** Asks the player whether to leave the game. */
    public void exit(Activity activity, final ExitCallBack callBack) {
        // setCancelable(false) keeps back presses and outside touches from closing the dialog, so
        // each dialog ends through exactly one of its two buttons and thus exactly one callback.
        new AlertDialog.Builder(activity)
                .setMessage(UIManager.getString(activity, "dalan_confirm_exit"))
                .setPositiveButton(UIManager.getString(activity, "dalan_btn_exit_game"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onExitGame();
                    }
                })
                .setNegativeButton(UIManager.getString(activity, "dalan_btn_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onContinueGame();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * This hook and the ones below only log the call; no SDK state changes with the game
     * activity's lifecycle.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("UnionSDK onCreate " + activity);
    }

    public void onStart(Activity activity) {
        LogUtil.d("UnionSDK onStart " + activity);
    }

    public void onResume(Activity activity) {
        LogUtil.d("UnionSDK onResume " + activity);
    }

    public void onPause(Activity activity) {
        LogUtil.d("UnionSDK onPause " + activity);
    }

    public void onStop(Activity activity) {
        LogUtil.d("UnionSDK onStop " + activity);
    }

    public void onDestroy(Activity activity) {
        LogUtil.d("UnionSDK onDestroy " + activity);
    }

    public void onRestart(Activity activity) {
        LogUtil.d("UnionSDK onRestart " + activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("UnionSDK onActivityResult " + requestCode + " " + resultCode);
    }
}
