package com.teltenex.accounts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.account.LoadableView;

/**
 * Page of registration by upstream SMS. The activity shows it only while a QQ login is pending
 * after registration, and otherwise goes on to the SMS registration page.
 */
public class RegisterUpSmsView extends LinearLayout {

    private LoadableView container;

    public RegisterUpSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setContainer(LoadableView loadableView) {
        this.container = loadableView;
    }

    public final void releaseResources() {
    }
}
