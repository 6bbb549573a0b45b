/*
 * Connects the galratro UnionSDK to the chameleon channel API by forwarding each call to
 * UnionSDK.getInstance() and turning its callbacks into IDispatcherCb.onFinished codes: 0 for
 * success, 4 for init, login or logout failure, 11 for payment failure, 22 for logout success and
 * 25 for the exit choice. init must run first, because it stores the activity that onLoginRsp
 * later hands to the SDK and it registers the logout listener. The inherited userInfo, read in
 * onLoginRsp once the base class accepts a response, also supplies the access token in buy. Each
 * lifecycle hook calls the superclass, then the matching UnionSDK hook.
 */
package prj.chameleon.galratro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ijunhai.sdk.common.util.Log;
import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.interfaces.ExitCallBack;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.server.login.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class GalratroChannelAPI extends SingleSDKChannelAPI.SingleSDK {

    /**
     * Stored by init and passed to the SDK in onLoginRsp.
     */
    private Activity activity;

    @Override
    public void init(Activity activity, boolean isDebug, final IDispatcherCb cb) {
        Log.d("galratro init");
        this.activity = activity;
        // A logout started from the SDK side is reported through the inherited
        // accountActionListener rather than through a dispatcher callback.
        UnionSDK.getInstance().setLogoutCallBack(new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.d("galratro logout success");
                accountActionListener.onAccountLogout();
            }

            @Override
            public void onFailure(String s) {
                Log.d("galratro logout fail, msg = " + s);
            }
        });
        UnionSDK.getInstance().init(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.d("galratro init success");
                // The dispatcher gets 0 on success and 4 on failure.
                cb.onFinished(0, null);
            }

            @Override
            public void onFailure(String s) {
                Log.d("galratro init fail");
                cb.onFinished(4, null);
            }
        });
    }

    @Override
    public boolean onLoginRsp(String loginRsp) {
        // The user fields go to UnionSDK only when the base class accepts the response; its result
        // is returned unchanged.
        boolean accepted = super.onLoginRsp(loginRsp);
        if(accepted){
            UnionUserInfo user = new UnionUserInfo();
            user.setUnion_user_id(userInfo.uid);
            user.setAccess_token(userInfo.sessionID);
            user.setUnion_user_account(userInfo.name);

            UnionSDK.getInstance().onLoginRsp(activity, user);
        }
        return accepted;
    }

    @Override
    public void login(Activity activity, final IDispatcherCb cb, IAccountActionListener accountActionListener) {
        Log.d("galratro login");
        // The base class handles the call before the SDK login starts.
        super.login(activity, cb, accountActionListener);
        UnionSDK.getInstance().login(activity, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                Log.d("galratro login success");
                UserInfo userInfo = new UserInfo();
                // The union account becomes the uid and the authorize code becomes the session ID,
                // while the name is a fixed string.
                userInfo.uid = loginResponse.getUnionUserAccount();
                userInfo.name = "name";
                userInfo.sessionID = loginResponse.getAuthorizeCode();

                // The login JSON carries the channel id held in mChannelId.
                JSONObject jsonObject = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
                cb.onFinished(0, jsonObject);
                Log.d("userInfo = " + userInfo);
            }

            @Override
            public void onFailure(String msg) {
                Log.d("galratro login fail, msg = " + msg);
                cb.onFinished(4, null);
            }
        });
    }

    @Override
    public void logout(Activity activity, final IDispatcherCb cb) {
        Log.d("galratro logout");
        UnionSDK.getInstance().logout(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.d("galratro logout success");
                // Logout success is reported with code 22 rather than 0.
                cb.onFinished(22, null);
            }

            @Override
            public void onFailure(String s) {
                Log.d("galratro logout fail, msg = " + s);
                cb.onFinished(4, null);
            }
        });
    }

    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {

    }

    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, final IDispatcherCb cb) {
        Log.d("zhangyue buy");
        final PayInfo info = new PayInfo();
        info.setOut_trade_no(orderId);
        info.setTotal_charge(realPayMoney);
        // The access token comes from the inherited userInfo's session ID, so it needs a login
        // that onLoginRsp has accepted.
        info.setAccess_token(userInfo.sessionID);
        info.setAsync_callback_url(notifyUrl);
        info.setProduct_id(productID);
        info.setProduct_name(productName);
        info.setProduct_amount(productCount);
        info.setProduct_desc(payInfo);
        // The rate is the product count per yuan. For example, realPayMoney 600 (cents) and
        // productCount 60 give 60 * 100 / 600 = 10.
        info.setRate(productCount * 100 / realPayMoney);
        info.setRole_id(roleId);
        info.setRole_name(roleName);
        info.setServer_id(serverId);
        // The order id is sent both as out_trade_no and as the extend field.
        info.setExtend(orderId);
        info.setCurrency_code("CNY");
        UnionSDK.getInstance().pay(activity, info, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.d("zhangyun pay success");
                cb.onFinished(0, null);
            }

            @Override
            public void onFailure(String s) {
                Log.d("zhangyun pay fail, msg = " + s);
                // A payment failure is reported with code 11 rather than 4.
                cb.onFinished(11, null);
            }
        });
    }

    @Override
    public void exit(Activity activity, final IDispatcherCb cb) {
        // Both exit choices report code 25 and differ only in the content value (33 to continue,
        // 32 to exit) and in the msg text.
        UnionSDK.getInstance().exit(activity, new ExitCallBack() {
            @Override
            public void onContinueGame() {
                try {
                    JSONObject cbJSon = new JSONObject();
                    cbJSon.put("msg","继续游戏");
                    cbJSon.put("content",33);
                    cbJSon.put("extra","");
                    cb.onFinished(25,cbJSon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onExitGame() {
                try {
                    JSONObject cbJSon = new JSONObject();
                    cbJSon.put("msg","退出游戏");
                    cbJSon.put("content",32);
                    cbJSon.put("extra","");
                    cb.onFinished(25,cbJSon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // UnionSDK receives a new empty Bundle here, not any saved state.
        UnionSDK.getInstance().onCreate(activity, new Bundle());
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        UnionSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        super.onResume(activity, cb);
        UnionSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        UnionSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        UnionSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        UnionSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        UnionSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // The result is passed on without the activity, which the UnionSDK call does not take.
        UnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
