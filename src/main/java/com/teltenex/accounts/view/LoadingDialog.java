package com.teltenex.accounts.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.teltenex.accounts.R;

/**
 * Progress dialog of the account screens (layout account_dialog_doing). A dismiss listener, when
 * set, decides how the dialog closes on the back key or after dismissAfter.
 */
public class LoadingDialog extends Dialog {

    private DismissListener dismissListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                closeByUser();
            }
        }
    };

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Closes the dialog, if it is showing, the given number of milliseconds from now.
     */
    public void dismissAfter(long millis) {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, millis);
    }

    public void stopAnimation() {
        View image = findViewById(R.id.dialog_rotate_image);
        if (image != null) {
            image.clearAnimation();
        }
    }

    private void closeByUser() {
        stopAnimation();
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        } else {
            dismiss();
        }
    }

    /**
     * The back key hands the dialog to its dismiss listener; without one it keeps the dialog's
     * cancelable setting.
     */
    @Override
    public void onBackPressed() {
        if (dismissListener != null) {
            closeByUser();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        super.dismiss();
    }

    public interface DismissListener {
        void onDismiss(Dialog dialog);
    }
}
