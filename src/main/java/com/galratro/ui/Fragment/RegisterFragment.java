/*
 * Register page: sends the trimmed account and password the player typed through
 * AccountManager.register. On success, that account becomes the current one.
 */
package com.galratro.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galratro.ui.base.BaseFragment;

/** Registers an account of the player's choice, which logs it in. */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private EditText accountEtx;
    private EditText passwordEtx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, "zk_fragment_register");
        accountEtx = (EditText) find(view, "dalan_etx_register_account");
        passwordEtx = (EditText) find(view, "dalan_etx_register_password");
        find(view, "dalan_btn_register").setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The page stays as it is here; any result, including a failure message toast, goes
        // through resultCallBack.
        accountManager.register(getActivity(), text(accountEtx), text(passwordEtx), resultCallBack());
    }
}
