/*
 * Shared base for the login screen's pages: resource lookup by name through UIManager, trimmed
 * text reading, and one result callback. The callback hands every result to the hosting
 * FragmentContainerActivity's callback.
 */
package com.galratro.ui.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.ui.Fragment.FragmentContainerActivity;

/** A page of the login screen. */
public abstract class BaseFragment extends Fragment {

    /**
     * Each page gets its own AccountManager; the shown class keeps no state between calls.
     */
    protected final AccountManager accountManager = new AccountManager();

    protected View inflate(LayoutInflater inflater, ViewGroup container, String layout) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(UIManager.getLayout(getActivity(), layout), container, false);
    }

    protected View find(View view, String id) {
        // The id is resolved by name each time the method is called.
        return view.findViewById(UIManager.getID(getActivity(), id));
    }

    protected static String text(TextView textView) {
        // Trimmed, so input made only of spaces becomes "".
        return textView.getText().toString().trim();
    }

    /** Hands a result to the login screen; a failure is also shown to the player. */
    protected UnionCallBack<LoginResponse> resultCallBack() {
        // The activity is taken when resultCallBack is called, that is at the tap before the
        // request is sent, and is used later when the result arrives. The page must be hosted by
        // FragmentContainerActivity, or the cast fails.
        final FragmentContainerActivity activity = (FragmentContainerActivity) getActivity();
        return new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // On success there is no toast; the screen's callback alone handles the result.
                activity.getUnionCallBack().onSuccess(loginResponse);
            }

            @Override
            public void onFailure(String msg) {
                // Shows the message to the player first, then passes the same message on, so the
                // test sees it both as a toast and as a failure result.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                activity.getUnionCallBack().onFailure(msg);
            }
        };
    }
}
