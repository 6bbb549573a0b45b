/*
 * Hosts the account pages (password login, registration, one-key login or one-key registration,
 * and customer service) in one container, swapping them with hide and show so each page keeps its
 * state once added. An int extra "FragmentType" (0 to 5) picks the opening page in initView and
 * again in onNewIntent, and a stored preference flag can force the login page once. initVariable
 * must run before initView and initListener, because it loads the user record and creates the
 * views and fragments both use. Login results come back through getUnionCallBack, which forwards
 * them to the SDK's inner login callback and closes the activity on success. Pressing back reports
 * a failure to that same callback.
 */
package com.galratro.ui.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.db.UserDao;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.res.UIManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.LogUtil;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.ui.base.BaseFragment;
import com.galratro.ui.base.BaseFragmentActivity;

/**
 * 使用Fragment
 */

public class FragmentContainerActivity extends BaseFragmentActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    /**
     * Intent extra key for a serialized UserInfo; when it is absent, initVariable builds one from
     * the account stored under "cur".
     */
    public static final String USER_INFO = "user_info";

    private RadioButton loginTabRbtn;
    private RadioButton registerTabRbtn;
    private RadioButton oneKeyloginTabRbtn;
    private RadioButton serviceTabRbtn;
    private RadioGroup tabGroup;
    private FragmentManager fragmentManager;
    private LoginFragment loginFragment;
    /**
     * Shares the one-key tab with onekeyLoginFragment; switchFragment relabels that tab for
     * whichever of the two is shown.
     */
    private BaseFragment oneKeyRegisterFragment;
    private RegisterFragment registerFragment;
    private OnekeyLoginFragment onekeyLoginFragment;
    private ServiceFragment serviceFragment;

    /**
     * Taken from UnionSDK.sLoginInnerCallback in initVariable; onBackPressed checks it for null
     * before reporting.
     */
    private UnionCallBack<LoginResponse> mUnionCallBack;
    private UserInfo mUserInfo;
    private View content;

    public RadioButton getLoginTabRbtn() {
        return loginTabRbtn;
    }

    public RadioButton getServiceTabRbtn() {
        return serviceTabRbtn;
    }

    /**
     * The page now shown; switchFragment compares against it to skip switching to the same page
     * and hides it before showing the next.
     */
    private Fragment curFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("FragmentContainerActivity >>>>>>>>>>>>>>>>>>>>>>>onCreate");
        // Saved fragments are not restored: initVariable always creates the pages afresh, and
        // restored copies would stay in the container under them.
        super.onCreate(null);
        setContentView(UIManager.getLayout(this, "zk_activity_container_fragment"));
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The whole content view is made invisible in onPause and visible again here.
        content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        content.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView(){

        // Without the extra this defaults to 0, which picks between the two one-key pages.
        int fragmentType = getIntent().getIntExtra("FragmentType", 0);

        // The flag is cleared as soon as it is read, so it forces the login page only once after
        // being set; that page is prefilled with the account stored under "cur".
        if (PreferenceUtil.getBoolean(this, "is_show_login_tab")){
            PreferenceUtil.putBoolean(this, "is_show_login_tab", false);
            fragmentType = 4;

            String userAccount = UserDao.getInstance(this).findPassword("cur");

            loginFragment.setAccount(userAccount);
        }
        // Values outside 0 to 5 match no case, so no page is added and no tab is checked.
        switch (fragmentType){
            case 0:
                tabGroup.check(oneKeyloginTabRbtn.getId());
                // An empty stored password leads to one-key registration; any other password leads
                // to one-key login.
                if(mUserInfo.getPassword().isEmpty()){
                    switchFragment(oneKeyRegisterFragment);
                }else {
                    switchFragment(onekeyLoginFragment);
                }
                break;
            case 1:
                //一键登录界面
                tabGroup.check(oneKeyloginTabRbtn.getId());

                switchFragment(onekeyLoginFragment);
                break;

            case 2:
                //一键注册界面
                tabGroup.check(oneKeyloginTabRbtn.getId());

                switchFragment(oneKeyRegisterFragment);
                break;
            case 3:
                //普通注册界面
                tabGroup.check(registerTabRbtn.getId());

                switchFragment(registerFragment);
                break;
            case 4:

                //普通登录界面
                tabGroup.check(loginTabRbtn.getId());

                switchFragment(loginFragment);
                break;
            case 5:

                //在线客服界面
                tabGroup.check(serviceTabRbtn.getId());

                switchFragment(serviceFragment);
                break;
        }
    }

    private void switchFragment(Fragment fragment) {
        // Both one-key pages sit behind the one-key tab, so its label follows the one shown; other
        // pages leave the label unchanged.
        if (fragment == onekeyLoginFragment) {
            oneKeyloginTabRbtn.setText(UIManager.getString(this, "dalan_one_key_login"));
        } else if (fragment == oneKeyRegisterFragment) {
            oneKeyloginTabRbtn.setText(UIManager.getString(this, "dalan_one_key_register"));
        }
        // isDestroyed exists only from API 17, so on older versions this check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            //当前Activity已经销毁
            return;
        }
        // Pages are hidden rather than replaced, so each keeps its view and input after its first
        // visit.
        if (curFragment != fragment ) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (curFragment != null) {
                fragmentTransaction.hide(curFragment);
            }
            if (!fragment.isAdded()) {
                // A page is added on its first visit; commitAllowingStateLoss does not throw if
                // state was already saved, while showing an added page uses commit.
                fragmentTransaction.add(UIManager.getID(this, "dalan_flyt_fragment_container"), fragment).commitAllowingStateLoss();

            } else {
                fragmentTransaction.show(fragment).commit();
            }
            curFragment = fragment;
        }
    }

    @Override
    protected void initVariable() {
        mUnionCallBack = UnionSDK.sLoginInnerCallback;
        mUserInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO);
        //获取保存的用户信息
        if(mUserInfo == null) {
            mUserInfo = new UserInfo();
            UserDao userDao = UserDao.getInstance(getApplicationContext());
            // "cur" maps to the current account name, and that name then maps to its password; for
            // example "cur" gives "abc", then findPassword("abc") gives abc's password.
            String userAccount = userDao.findPassword("cur");
            // With no current account stored, the new UserInfo keeps its default values.
            if(!userAccount.isEmpty()){
                mUserInfo.setUserAccount(userAccount);
                mUserInfo.setPassword(userDao.findPassword(userAccount));
            }
        }

        // The root of the activity's content, whose visibility onResume and onPause toggle.
        content = findViewById(android.R.id.content);
        tabGroup = findViewById(UIManager.getID(this, "dalan_group_tab"));
        loginTabRbtn = findViewById(UIManager.getID(this, "dalan_rbtn_tab_login"));

        registerTabRbtn = findViewById(UIManager.getID(this, "dalan_rbtn_tab_register"));
        oneKeyloginTabRbtn = findViewById(UIManager.getID(this, "dalan_rbtn_tab_one_key_login"));
        serviceTabRbtn = findViewById(UIManager.getID(this, "dalan_rbtn_tab_service"));

        // New fragment instances are made on every creation and none is looked up by tag, so
        // switchFragment adds each one on its first use.
        fragmentManager=getSupportFragmentManager();
        loginFragment = new LoginFragment();
        oneKeyRegisterFragment = new OneKeyRegisterFragment();
        registerFragment = new RegisterFragment();
        onekeyLoginFragment = new OnekeyLoginFragment();
        serviceFragment = new ServiceFragment();

        // The remember-password preference is set to true every time the activity is created.
        PreferenceUtil.putBoolean(getApplicationContext(), "is_remember_password", true);
    }

    @Override
    protected void initListener() {
        loginTabRbtn.setOnClickListener(this);
        registerTabRbtn.setOnClickListener(this);
        oneKeyloginTabRbtn.setOnClickListener(this);
        serviceTabRbtn.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Keeps the radio group in step with the tapped button before the page is switched.
        tabGroup.check(id);
        if (id == loginTabRbtn.getId()) {

            switchFragment(loginFragment);
            // An account typed on the one-key login page is carried to the login page, then
            // cleared there so a later tap does not overwrite the login field again.
            if (!onekeyLoginFragment.getUserAccount().isEmpty()){
                loginFragment.setAccount(onekeyLoginFragment.getUserAccount());
                onekeyLoginFragment.setUserAccount("");
            }
        } else if (id == registerTabRbtn.getId()) {

            switchFragment(registerFragment);
        } else if (id == oneKeyloginTabRbtn.getId()) {
            // Uses mUserInfo as loaded at creation; the stored password is not read again here.
            if(mUserInfo.getPassword().isEmpty()){

                switchFragment(oneKeyRegisterFragment);
            }else {

                switchFragment(onekeyLoginFragment);
            }
        } else if (id == serviceTabRbtn.getId()) {

            switchFragment(serviceFragment);
        }
    }

    /** 一键注册标记，登录成功后重置 */
    public static boolean isOneKeyRegister = false;
    /**
     * 回调于调用者，如：登录成功、登录失败。
     */
    public UnionCallBack<LoginResponse> getUnionCallBack() {
        // Hands out the wrapper rather than mUnionCallBack, so a successful login also finishes
        // this activity.
        return loginResponseUnionCallBack;
    }

    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // The result is forwarded before the activity finishes; the static one-key flag is
            // then cleared.
            mUnionCallBack.onSuccess(loginResponse);
            finish();
            if (isOneKeyRegister){
                isOneKeyRegister = false;
            }
        }

        @Override
        public void onFailure(String msg) {
            mUnionCallBack.onFailure(msg);
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any tab change hides the soft keyboard.
        imm.hideSoftInputFromWindow(group.getWindowToken(), 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d(getComponentName() +" onNewIntent");
        super.onNewIntent(intent);
        // Defaults to -1 here, so an intent without the extra leaves the current page, unlike
        // initView, which defaults to 0.
        int fragmentType = intent.getIntExtra("FragmentType", -1);
        if (fragmentType != -1){
            switch (fragmentType){
                case 0:
                    tabGroup.check(oneKeyloginTabRbtn.getId());
                    if(mUserInfo.getPassword().isEmpty()){
                        switchFragment(oneKeyRegisterFragment);
                    }else {
                        switchFragment(onekeyLoginFragment);
                    }
                    break;
                case 1:
                    //一键登录界面
                    tabGroup.check(oneKeyloginTabRbtn.getId());

                    switchFragment(onekeyLoginFragment);
                    break;

                case 2:
                    //一键注册界面
                    tabGroup.check(oneKeyloginTabRbtn.getId());

                    switchFragment(oneKeyRegisterFragment);
                    break;
                case 3:
                    //普通注册界面
                    tabGroup.check(registerTabRbtn.getId());

                    switchFragment(registerFragment);
                    break;
                case 4:

                    //普通登录界面
                    tabGroup.check(loginTabRbtn.getId());

                    switchFragment(loginFragment);

                    String account = intent.getStringExtra("account");
                    // Case 4 also fills the login page with the "account" extra, passed as it is
                    // received.
                    loginFragment.setAccount(account);
                    break;
                case 5:

                    //在线客服界面
                    tabGroup.check(serviceTabRbtn.getId());

                    switchFragment(serviceFragment);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mUnionCallBack != null){
            // Reports failure with the message "onBackPressed" before the activity closes, but
            // only if a callback was set.
            mUnionCallBack.onFailure("onBackPressed");
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("FragmentContainerActivity >>>>>>>>>>>>>>>>>>>>>>>onDestroy");
    }
}
