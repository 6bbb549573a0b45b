// Stand-in for the channel framework's plug-in base (the framework is not served by any registry):
// only what GalratroChannelAPI calls and overrides.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSDKChannelAPI {

    public abstract static class SingleSDK {
        public String mChannelId;
        protected IAccountActionListener accountActionListener;
        protected UserInfo userInfo = new UserInfo();

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        /**
         * Parses the game server's answer, {"code":0,"uid":..,"session":..,"name":..}; a code of 0
         * accepts it and fills userInfo.
         */
        public boolean onLoginRsp(String loginRsp) {
            try {
                JSONObject rsp = new JSONObject(loginRsp);
                if (rsp.getInt("code") != 0) {
                    return false;
                }
                userInfo.uid = rsp.getString("uid");
                userInfo.sessionID = rsp.getString("session");
                userInfo.name = rsp.optString("name", "");
                return true;
            } catch (JSONException e) {
                return false;
            }
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
                                    String currencyName, String payInfo, int rate, int realPayMoney,
                                    boolean allowUserChange, String notifyUrl, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName, String serverId,
                                 String productName, String productID, String payInfo, int productCount,
                                 int realPayMoney, String notifyUrl, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        public void onCreate(Activity activity) {
        }

        public void onStart(Activity activity) {
        }

        public void onResume(Activity activity, IDispatcherCb cb) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }
    }
}
