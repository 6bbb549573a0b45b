package com.galratro.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/** An SDK screen: sets up its variables, views and listeners once its layout is set. */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * Empty default, so a subclass handles only the clicks it wants.
     */
    public void onClick(View v) {
    }
}
