/*
 * Handles the reply to an order query for an OrderCheckTask. A paid order (code 0 and data.status
 * 1) starts an account refresh, and its PayResultListener finishes the flow; any other outcome
 * shows a toast or sends 247 to the task's handler. Every path ends with the loading dialog
 * dismissed, here or in PayResultListener.
 */
package app.payment;

import android.text.TextUtils;

import org.json.JSONObject;

import app.account.AccountRepository;
import app.account.EncryptedPostTask;

class OrderQueryCallback implements EncryptedPostTask.ResultCallback {
    final OrderCheckTask orderCheckTask;
    final AccountRepository accountRepository;

    OrderQueryCallback(OrderCheckTask orderCheckTask, AccountRepository accountRepository) {
        this.orderCheckTask = orderCheckTask;
        this.accountRepository = accountRepository;
    }

    @Override
    public void onFailure() {
        orderCheckTask.handler.sendEmptyMessage(247);
        orderCheckTask.dialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                JSONObject orderMsg = jsonObject.getJSONObject("data");
                int orderStatus = orderMsg.getInt("status");
                // Status 1 returns early, so the dialog stays up until the account refresh
                // answers.
                if (orderStatus == 1) {
                    accountRepository.refreshAccountInfo(new PayResultListener(OrderQueryCallback.this));
                    return;
                } else {
                    // An order that exists but is not status 1 shows the task's own message, not a
                    // server text, and sends no handler message.
                    PaymentHelper.showToast(orderCheckTask.activity, orderCheckTask.message);
                }
            } else if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                PaymentHelper.showToast(orderCheckTask.activity, jsonObject.getString("message"));
            } else {
                orderCheckTask.handler.sendEmptyMessage(247);
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderCheckTask.handler.sendEmptyMessage(247);
        }
        orderCheckTask.dialog.dismiss();
    }
}
