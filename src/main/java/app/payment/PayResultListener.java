/*
 * Completes a paid order once the account info refresh answers; all three callbacks dismiss the
 * loading dialog. On success it sets the activity result code to 10, shows the QR code when the
 * task has a non-empty url, sends 10 to the handler and toasts a success text. On failure it
 * toasts an update-failure text, and an unauthorized reply only closes the dialog.
 */
package app.payment;

import android.text.TextUtils;

import com.ixvetix.weather.R;

import app.account.AccountInfo;
import callback.AccountCallback;

class PayResultListener implements AccountCallback {
    final OrderQueryCallback orderQueryCallback;

    PayResultListener(OrderQueryCallback orderQueryCallback) {
        this.orderQueryCallback = orderQueryCallback;
    }

    @Override
    public void onFailure() {
        orderQueryCallback.orderCheckTask.dialog.dismiss();
        PaymentHelper.showToast(orderQueryCallback.orderCheckTask.activity, orderQueryCallback.orderCheckTask.activity.getString(R.string.play_account_update_failure));
    }

    @Override
    public void onUnauthorized() {
        orderQueryCallback.orderCheckTask.dialog.dismiss();
    }

    @Override
    public void onSuccess(AccountInfo accountInfo) {
        orderQueryCallback.orderCheckTask.dialog.dismiss();
        orderQueryCallback.orderCheckTask.activity.setResult(10);
        if (!TextUtils.isEmpty(orderQueryCallback.orderCheckTask.qrUrl)) {
            PaymentHelper.showQrCode(orderQueryCallback.orderCheckTask.activity, orderQueryCallback.orderCheckTask.qrUrl);
        }
        orderQueryCallback.orderCheckTask.handler.sendEmptyMessage(10);
        PaymentHelper.showToast(orderQueryCallback.orderCheckTask.activity, orderQueryCallback.orderCheckTask.activity.getString(R.string.play_pay_success));
    }
}
