/*
 * Login page: the account field can be filled before or after the view exists, and a tap sends the
 * trimmed account and password through AccountManager.login. The result goes to the login screen
 * through resultCallBack.
 */
package com.galratro.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galratro.ui.base.BaseFragment;

/** Logs in with an account and its password. */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText accountEtx;
    private EditText passwordEtx;
    /**
     * Kept so that an account set before the view exists can be applied when onCreateView runs.
     */
    private String account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, "zk_fragment_login");
        accountEtx = (EditText) find(view, "dalan_etx_login_account");
        passwordEtx = (EditText) find(view, "dalan_etx_login_password");
        find(view, "dalan_btn_enter_game").setOnClickListener(this);
        // Applies any account passed in before the view was made; without this line that account
        // would be lost.
        setAccount(account);
        return view;
    }

    /** Fills in the account, at once or when the page's view is made. */
    public void setAccount(String account) {
        this.account = account;
        // Before onCreateView runs, the field is still null, so the account is only stored here
        // and shown later.
        if (accountEtx != null) {
            accountEtx.setText(account);
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so "  bob " is sent as "bob".
        accountManager.login(getActivity(), text(accountEtx), text(passwordEtx), resultCallBack());
    }
}
