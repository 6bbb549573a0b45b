/*
 * One-key login page: shows the saved current account and logs it in with the password stored for
 * it. Both the shown account and the password come from UserDao.
 */
package com.galratro.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galratro.core.db.UserDao;
import com.galratro.ui.base.BaseFragment;

/** Logs the saved current account in with its saved password in one tap. */
public class OnekeyLoginFragment extends BaseFragment implements View.OnClickListener {

    private TextView accountTx;
    /**
     * "" until onCreateView reads the current account.
     */
    private String userAccount = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, "zk_fragment_one_key_login");
        accountTx = (TextView) find(view, "dalan_tx_one_key_login_account");
        // findPassword("cur") returns the current account's name, because AccountManager saves
        // ("cur", account); when no account was ever saved, it returns "".
        userAccount = UserDao.getInstance(getActivity()).findPassword("cur");
        accountTx.setText(userAccount);
        find(view, "dalan_btn_enter_game").setOnClickListener(this);
        return view;
    }

    /** The account shown here, "" when none is. */
    public String getUserAccount() {
        // Returns the value read in onCreateView, or the last value passed to setUserAccount.
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public void onClick(View v) {
        // Takes the account from the text view, not from userAccount.
        String account = text(accountTx);
        // Looks up the stored password for that account; this is "" when the password was not
        // remembered, and "" is then sent as the password.
        String password = UserDao.getInstance(getActivity()).findPassword(account);
        accountManager.login(getActivity(), account, password, resultCallBack());
    }
}
