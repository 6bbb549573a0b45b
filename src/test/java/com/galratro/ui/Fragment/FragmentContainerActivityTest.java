/*
 * Drives the login screen under Robolectric as a player would. setUp swaps the static login
 * callback for one that records each result as "ok <account>" or "fail <msg>". open builds the
 * screen with an optional page type and runs the main looper, and the helpers find the single page
 * shown by its first view and tap buttons inside it. Saved accounts are written straight to
 * UserDao and flags to PreferenceUtil before the screen that reads them is opened.
 */
package com.galratro.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galratro.core.UnionSDK;
import com.galratro.core.db.UserDao;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.PreferenceUtil;
import com.velvonex.sdk.test.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The login screen and its pages, as a player uses them. */
@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    /**
     * The first view of each page, in this order: one-key register, one-key login, register,
     * login, service. page() reports which page is shown by these ids.
     */
    private static final int[] PAGES = {R.id.dalan_tx_one_key_register_account, R.id.dalan_tx_one_key_login_account,
            R.id.dalan_etx_register_account, R.id.dalan_etx_login_account, R.id.dalan_wv_service};

    /**
     * Keeps results in the order they arrive, so tests compare whole sequences.
     */
    private final List<String> results = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Replaced before each test because the screen reads this static callback when it opens;
        // each success also asserts that the authorize code is not empty.
        UnionSDK.sLoginInnerCallback = new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                assertFalse(loginResponse.getAuthorizeCode().isEmpty());
                results.add("ok " + loginResponse.getUnionUserAccount());
            }

            @Override
            public void onFailure(String msg) {
                results.add("fail " + msg);
            }
        };
    }

    /**
     * A null type leaves out the "FragmentType" extra, so the screen picks its own default page.
     */
    private ActivityController<FragmentContainerActivity> open(Integer fragmentType) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        if (fragmentType != null) {
            intent.putExtra("FragmentType", fragmentType);
        }
        // setup() runs create, start and resume, and the idle() below then runs the fragment work
        // that is still queued.
        ActivityController<FragmentContainerActivity> controller = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so fragment transactions and click results
        // finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page shown, as the id of its first view in PAGES; -1 for none. */
    private static int page(FragmentContainerActivity screen) {
        // Starts at -1, and the assert below fails when a second page is also shown, so the result
        // is one page id or -1.
        int shown = -1;
        for (int id : PAGES) {
            View view = screen.findViewById(id);
            if (view != null && view.isShown()) {
                assertEquals("two pages shown", -1, shown);
                shown = id;
            }
        }
        return shown;
    }

    private static String text(FragmentContainerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(FragmentContainerActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps a button of the page shown (two pages share the id of "enter game"). */
    private static void tap(FragmentContainerActivity screen, int buttonId) {
        ((View) screen.findViewById(page(screen)).getParent()).findViewById(buttonId).performClick();
        // The button is searched only under the parent of the shown page's first view, so a page
        // must be shown and the button must sit under that parent.
        idle();
    }

    private static void tab(FragmentContainerActivity screen, int id) {
        // Tab ids are unique on the screen, so they are found from the top without the page
        // lookup.
        screen.findViewById(id).performClick();
        idle();
    }

    private void saveAccount(String account, String password) {
        // Writes the same two rows AccountManager writes on success: the account with its
        // password, then "cur" naming it.
        UserDao.getInstance(context).save(account, password);
        UserDao.getInstance(context).save("cur", account);
    }

    @Test
    public void opensThePageThatTheTypeOrPreferenceNames() {
        FragmentContainerActivity screen = open(null).get();
        // With no type and no saved account, the screen opens on one-key register and labels the
        // one-key tab "一键注册".
        assertEquals(R.id.dalan_tx_one_key_register_account, page(screen));
        assertEquals("一键注册", text(screen, R.id.dalan_rbtn_tab_one_key_login));
        // Each row holds the type, the page expected and the tab expected to be checked; types 1
        // and 2 both check the one-key tab but show different pages.
        int[][] expected = {{1, R.id.dalan_tx_one_key_login_account, R.id.dalan_rbtn_tab_one_key_login},
                {2, R.id.dalan_tx_one_key_register_account, R.id.dalan_rbtn_tab_one_key_login},
                {3, R.id.dalan_etx_register_account, R.id.dalan_rbtn_tab_register},
                {4, R.id.dalan_etx_login_account, R.id.dalan_rbtn_tab_login},
                {5, R.id.dalan_wv_service, R.id.dalan_rbtn_tab_service}};
        for (int[] row : expected) {
            screen = open(row[0]).get();
            assertEquals("type " + row[0], row[1], page(screen));
            assertEquals(row[2], ((RadioGroup) screen.findViewById(R.id.dalan_group_tab)).getCheckedRadioButtonId());
        }
        // After the loop, the last screen opened is type 5, so the service WebView's last URL must
        // be the address from the test manifest's meta-data.
        assertEquals("http://localhost:8080/service", shadowOf((android.webkit.WebView) screen.findViewById(R.id.dalan_wv_service)).getLastLoadedUrl());

        // Once a current account is saved, type 0 opens one-key login, which shows that account
        // and relabels the tab.
        saveAccount("alice", "secret");
        screen = open(0).get();
        assertEquals(R.id.dalan_tx_one_key_login_account, page(screen));
        assertEquals("一键登录", text(screen, R.id.dalan_rbtn_tab_one_key_login));
        assertEquals("alice", text(screen, R.id.dalan_tx_one_key_login_account));

        // The flag sends type 0 to the login page with the saved account filled in, and the screen
        // clears it, so it takes effect only once.
        PreferenceUtil.putBoolean(context, "is_show_login_tab", true);
        screen = open(0).get();
        assertEquals(R.id.dalan_etx_login_account, page(screen));
        assertEquals("alice", text(screen, R.id.dalan_etx_login_account));
        assertFalse(PreferenceUtil.getBoolean(context, "is_show_login_tab"));
    }

    @Test
    public void tabsSwitchPagesAndTheShownAccountMovesOnce() {
        saveAccount("carol", "pw");
        FragmentContainerActivity screen = open(0).get();
        tab(screen, R.id.dalan_rbtn_tab_register);
        assertEquals(R.id.dalan_etx_register_account, page(screen));
        tab(screen, R.id.dalan_rbtn_tab_service);
        assertEquals(R.id.dalan_wv_service, page(screen));
        tab(screen, R.id.dalan_rbtn_tab_login);
        assertEquals(R.id.dalan_etx_login_account, page(screen));
        // The saved account fills the login field on its first visit.
        assertEquals("carol", text(screen, R.id.dalan_etx_login_account));

        // The field is cleared and the player leaves and returns; the field must stay empty, so
        // the account is filled in only once and not on each visit.
        type(screen, R.id.dalan_etx_login_account, "");
        tab(screen, R.id.dalan_rbtn_tab_one_key_login);
        assertEquals(R.id.dalan_tx_one_key_login_account, page(screen));
        tab(screen, R.id.dalan_rbtn_tab_login);
        assertEquals("", text(screen, R.id.dalan_etx_login_account));
    }

    @Test
    public void newIntentAndRecreationSwitchPages() {
        ActivityController<FragmentContainerActivity> controller = open(3);
        // A new intent with type 4 and an "account" extra switches the page and fills in the
        // account.
        controller.newIntent(new Intent().putExtra("FragmentType", 4).putExtra("account", "dave"));
        idle();
        assertEquals(R.id.dalan_etx_login_account, page(controller.get()));
        assertEquals("dave", text(controller.get(), R.id.dalan_etx_login_account));
        // An intent without a type keeps the page now shown.
        controller.newIntent(new Intent());
        idle();
        assertEquals(R.id.dalan_etx_login_account, page(controller.get()));
        controller.newIntent(new Intent().putExtra("FragmentType", 5));
        idle();
        assertEquals(R.id.dalan_wv_service, page(controller.get()));

        // After recreate, the container must hold exactly one page, the register page of type 3,
        // not a restored page plus a new copy.
        controller = open(3).recreate();
        idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.dalan_flyt_fragment_container)).getChildCount());
        assertEquals(R.id.dalan_etx_register_account, page(controller.get()));
    }

    @Test
    public void backReportsFailure() {
        FragmentContainerActivity screen = open(null).get();
        // Back reports the fixed failure "onBackPressed" and finishes the screen.
        screen.onBackPressed();
        assertEquals(List.of("fail onBackPressed"), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playerRegistersThenLogsIn() {
        FragmentContainerActivity screen = open(null).get();
        // The generated account is read before the tap, so the reported result can be compared
        // with it.
        String account = text(screen, R.id.dalan_tx_one_key_register_account);
        tap(screen, R.id.dalan_btn_at_once_register);
        assertEquals(List.of("ok " + account), results);
        assertTrue(screen.isFinishing());
        // The flag set by the one-key register page is false again once the register has
        // succeeded.
        assertFalse(FragmentContainerActivity.isOneKeyRegister);

        // Reopening shows the new account on one-key login, because the register saved it as
        // "cur"; the tap logs in with the stored password.
        screen = open(null).get();
        assertEquals(account, text(screen, R.id.dalan_tx_one_key_login_account));
        tap(screen, R.id.dalan_btn_enter_game);
        assertEquals(List.of("ok " + account, "ok " + account), results);
        assertTrue(screen.isFinishing());

        results.clear();
        screen = open(4).get();
        type(screen, R.id.dalan_etx_login_account, account);
        type(screen, R.id.dalan_etx_login_password, "wrong");
        // A wrong password reaches the callback and the toast, and the screen stays open so the
        // player can retry.
        tap(screen, R.id.dalan_btn_enter_game);
        assertEquals(List.of("fail 密码错误"), results);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Typing the password that UserDao holds for the account makes the next login succeed and
        // close the screen.
        type(screen, R.id.dalan_etx_login_password, UserDao.getInstance(context).findPassword(account));
        tap(screen, R.id.dalan_btn_enter_game);
        assertEquals(List.of("fail 密码错误", "ok " + account), results);
        assertTrue(screen.isFinishing());

        results.clear();
        screen = open(3).get();
        type(screen, R.id.dalan_etx_register_account, account);
        type(screen, R.id.dalan_etx_register_password, "other");
        // Registering an account that already exists fails; the variant with "b" appended
        // succeeds.
        tap(screen, R.id.dalan_btn_register);
        assertEquals(List.of("fail 账号已存在"), results);
        type(screen, R.id.dalan_etx_register_account, account + "b");
        tap(screen, R.id.dalan_btn_register);
        assertEquals(List.of("fail 账号已存在", "ok " + account + "b"), results);
        // The successful register stored the typed password, and the "cur" row now names the new
        // account.
        assertEquals("other", UserDao.getInstance(context).findPassword(account + "b"));
        assertEquals(account + "b", UserDao.getInstance(context).findPassword("cur"));
    }
}
