/*
 * These tests drive GalratroChannelAPI under Robolectric the way the channel framework would. Each
 * test uses a resumed plain Activity as the game and gives the plug-in one recording callback,
 * then checks the result codes and JSON it reports for init, login, onLoginRsp, logout, buy and
 * exit. They also check that lifecycle calls show up in the debug log. The login() helper follows
 * the Intent that the plug-in starts and opens the real login screen, so view clicks and Back act
 * on it.
 */
package prj.chameleon.galratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.galratro.core.server.UnionServer;
import com.galratro.core.utils.LogUtil;
import com.galratro.ui.Fragment.FragmentContainerActivity;
import com.velvonex.sdk.test.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import prj.chameleon.channelapi.IDispatcherCb;

/** The plug-in as the channel framework drives it. */
@RunWith(RobolectricTestRunner.class)
public class GalratroChannelAPITest {

    /**
     * Both lists grow together, one entry per callback, so data.get(i) is the JSON that came with
     * codes.get(i).
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> data = new ArrayList<>();
    private final IDispatcherCb cb = (code, json) -> {
        codes.add(code);
        data.add(json);
    };
    /**
     * Counts calls to the account listener passed to login(); it should rise only when a login
     * happens while a user is already accepted.
     */
    private int accountLogouts;
    private Activity game;
    private GalratroChannelAPI api;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        api = new GalratroChannelAPI();
        // The channel id must be set before init; the login test expects it back unchanged as the
        // "channel" field.
        api.mChannelId = "galratro";
        api.init(game, false, cb);
        api.logout(game, (code, json) -> { });  // the SDK is one per process: nobody stays logged in
        // Clearing here drops the results from setUp's own init and logout. For example,
        // initReportsSuccess can then expect exactly [0] even though init ran twice.
        codes.clear();
        data.clear();
    }

    /**
     * getNextStartedActivity consumes the Intent, so each call sees only the screen its own login
     * started. The screen is built from that Intent so its extras reach it.
     */
    private FragmentContainerActivity login() {
        api.login(game, cb, () -> accountLogouts++);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), started.getComponent().getClassName());
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, started).setup().get();
        // Runs the work still queued on the main looper, such as fragment commits, before the test
        // looks up views on the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void initReportsSuccess() {
        api.init(game, false, cb);
        assertEquals(List.of(0), codes);
    }

    @Test
    public void loginReportsTheAccountAndAuthorizeCodeOrFailure() throws Exception {
        FragmentContainerActivity screen = login();
        String account = ((TextView) screen.findViewById(R.id.dalan_tx_one_key_register_account)).getText().toString();
        screen.findViewById(R.id.dalan_btn_at_once_register).performClick();
        assertEquals(List.of(0), codes);
        JSONObject json = data.get(0);
        assertEquals(account, json.getString("uid"));
        assertEquals("galratro", json.getString("channel"));
        assertFalse(json.getString("session").isEmpty());
        assertTrue(screen.isFinishing());

        // A second, fresh login screen closed with Back adds code 4 after the earlier 0.
        login().onBackPressed();
        assertEquals(List.of(0, 4), codes);
    }

    @Test
    public void onLoginRspTellsTheSdkOnlyWhenAccepted() {
        // A non-zero code and text that is not JSON are both rejected, so the logout that follows
        // still gives 4, as when no user is logged in.
        assertFalse(api.onLoginRsp("{\"code\":1,\"uid\":\"u1\",\"session\":\"s1\"}"));
        assertFalse(api.onLoginRsp("not json"));
        api.logout(game, cb);
        assertEquals(List.of(4), codes);

        assertTrue(api.onLoginRsp("{\"code\":0,\"uid\":\"u1\",\"session\":\"s1\",\"name\":\"n1\"}"));
        // The first logout after an accepted response gives 22 and clears the user, so the second
        // one falls back to 4.
        api.logout(game, cb);
        api.logout(game, cb);
        assertEquals(List.of(4, 22, 4), codes);
    }

    @Test
    public void loginAgainLogsTheUserOutThroughTheAccountListener() {
        login();
        assertTrue(api.onLoginRsp("{\"code\":0,\"uid\":\"u1\",\"session\":\"s1\",\"name\":\"n1\"}"));
        assertEquals(0, accountLogouts);
        // Logging in again after an accepted login calls the first login's listener once. The
        // logout that follows gives only 4, so the re-login also cleared the user.
        login();
        assertEquals(1, accountLogouts);
        api.logout(game, cb);
        assertEquals(List.of(4), codes);
    }

    @Test
    public void buyIsUnpaidUnlessTheServiceSaysPaid() {
        api.buy(game, "order1", "r1", "role", "s1", "gems", "p1", "60 gems", 60, 600, "http://localhost/notify", cb);
        api.buy(game, "order3", "r1", "role", "s1", "gems", "p1", "5 gems", 5, 50, "http://localhost/notify", cb);
        // The paid flag is static and shared by the whole process. The finally block resets it so
        // later tests see unpaid orders even if buy throws. Only order2, the third call, is paid,
        // which gives [11, 11, 0].
        UnionServer.setPaid(true);
        try {
            api.buy(game, "order2", "r1", "role", "s1", "gems", "p1", "60 gems", 60, 600, "http://localhost/notify", cb);
        } finally {
            UnionServer.setPaid(false);
        }
        assertEquals(List.of(11, 11, 0), codes);
    }

    @Test
    public void exitAsksThePlayer() throws Exception {
        api.exit(game, cb);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        api.exit(game, cb);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets any queued main-looper work from the button clicks run before the codes are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(25, 25), codes);
        // Both choices report 25. The content field tells them apart: 32 for the positive button,
        // 33 for the negative one.
        assertEquals(32, data.get(0).getInt("content"));
        assertEquals(33, data.get(1).getInt("content"));
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        api.onCreate(game);
        api.onStart(game);
        api.onResume(game, cb);
        api.onPause(game);
        api.onStop(game);
        api.onRestart(game);
        api.onDestroy(game);
        api.onActivityResult(game, 7, Activity.RESULT_OK, null);
        // Only DEBUG items under LogUtil.TAG are gathered, so messages at other levels under that
        // tag do not count.
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            if (item.type == Log.DEBUG) {
                logged.append(item.msg).append('\n');
            }
        }
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onDestroy", "onActivityResult 7 -1"}) {
            // The check uses contains on the joined text, so the order of calls is not checked.
            // The call name is the failure message, and RESULT_OK is -1, so the last entry must
            // read "onActivityResult 7 -1".
            assertTrue(call, logged.toString().contains("UnionSDK " + call));
        }
    }
}
