/*
 * Handles the screen after an email registration. The submit button opens a link built from a
 * stored value and creates an error dialog with this view as its click listener, which is why
 * onClick also handles that dialog's three buttons. Cancel dismisses the dialog and starts
 * activation behind a loading dialog. OK moves the container to state 0 and logs in with the
 * stored email and password.
 */
package com.teltenex.accounts.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teltenex.accounts.R;

import app.account.LoadableView;
import app.util.AccountDialogs;

public class RegisterEmailActiveView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private Button submitButton;
    private Dialog dialog;
    private LoadableView container;
    private boolean activating;

    private LoadingDialog loadingTask;
    private String token;

    /**
     * Dismisses the loading dialog itself and releases the activating guard, so a later cancel can
     * start activation again.
     */
    private final LoadingDialog.DismissListener dialogListener = new LoadingDialog.DismissListener() {

        @Override
        public void onDismiss(Dialog dlg) {
            dlg.dismiss();

            activating = false;
        }
    };

    public RegisterEmailActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void sendActivationEmail() {
        // The value from getPhone is kept in token and passed unchanged to openLink.
        token = AccountDialogs.getPhone(context);
        AccountDialogs.openLink(context, token);
        dialog = AccountDialogs.createErrorDialog(context, this, 6, 10002, 20108, "");
    }

    private final void startActivation() {
        // Stops repeated cancel taps from stacking loading dialogs while one is already showing.
        if (activating) {
            // Do nothing if it is activating
            return;
        }

        activating = true;

        loadingTask = AccountDialogs.showDoingDialog(context, 5);
        loadingTask.setDismissListener(dialogListener);
    }

    private final void dismissDialog() {
        AccountDialogs.dismissDialog(context, dialog);
    }

    private void initViews() {
        context = getContext();
        submitButton = (Button) findViewById(R.id.register_email_submit);
        submitButton.setOnClickListener(this);
    }

    public final void releaseResources() {
        AccountDialogs.dismissDialogSafely(dialog);
        AccountDialogs.dismissDialogSafely(loadingTask);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_email_submit) {
            sendActivationEmail();
        } else if (id == R.id.add_accounts_dialog_error_title_icon) {
            dismissDialog();
        } else if (id == R.id.add_accounts_dialog_error_cancel_btn) {
            dismissDialog();
            startActivation();
        } else if (id == R.id.add_accounts_dialog_error_ok_btn) {
            dismissDialog();
            container.setState(0);
            ((LoginView) container.getContentView()).setAccount(AccountDialogs.getEmail(context));
            ((LoginView) container.getContentView()).setPsw(AccountDialogs.getPassword(context));
            // Clearing happens after setAccount and setPsw have received the stored values and
            // before login() runs.
            AccountDialogs.setEmail(context, "");
            AccountDialogs.setPassword(context,"");
            ((LoginView) container.getContentView()).login();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void setContainer(LoadableView container) {
        this.container = container;
    }

    public final void setLoginNeedEmailActive(boolean calling) {
    }
}
