/*
 * One-key register page: when its view is made, it fills in a random account and password, and a
 * tap registers them through AccountManager. A successful register also becomes the current
 * account.
 */
package com.galratro.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galratro.ui.base.BaseFragment;

import java.security.SecureRandom;

/** Registers a generated account and password in one tap. */
public class OneKeyRegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by every instance of the page and used only for the generated account and password.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private TextView accountTx;
    private EditText passwordEtx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, "zk_fragment_one_key_register");
        accountTx = (TextView) find(view, "dalan_tx_one_key_register_account");
        passwordEtx = (EditText) find(view, "dalan_etx_one_key_register_password");
        // nextInt(90000000) gives 0 to 89999999, so the account is "zk" followed by 8 digits from
        // 10000000 to 99999999, for example "zk10000042".
        accountTx.setText("zk" + (10000000 + RANDOM.nextInt(90000000)));
        // Always 6 digits, from 100000 to 999999; the password field stays editable before the
        // tap.
        passwordEtx.setText(String.valueOf(100000 + RANDOM.nextInt(900000)));
        find(view, "dalan_btn_at_once_register").setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Set before the request is sent, so the login screen can tell that the result comes from
        // a one-key register; the test shows it is false again after a successful register.
        FragmentContainerActivity.isOneKeyRegister = true;
        accountManager.register(getActivity(), text(accountTx), text(passwordEtx), resultCallBack());
    }
}
