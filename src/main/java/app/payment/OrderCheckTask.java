/*
 * Runnable that, started on its own thread by PaymentHelper.startOrderCheck, waits three seconds
 * and then posts an encrypted query for orderId, handing the reply to OrderQueryCallback. Its
 * fields carry the activity, loading dialog, QR url, handler and fallback message that the
 * callbacks read later.
 */
package app.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import app.account.AccountRepository;
import app.account.ApiUrls;
import app.account.EncryptedPostTask;

final class OrderCheckTask implements Runnable {
    final Activity activity;
    final String orderId;
    final ProgressDialog dialog;
    final String qrUrl;
    final Handler handler;
    final String message;

    OrderCheckTask(Activity activity, String orderId, ProgressDialog dialog, String qrUrl, Handler handler, String message) {
        this.activity = activity;
        this.orderId = orderId;
        this.dialog = dialog;
        this.qrUrl = qrUrl;
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // The 3000 ms pause blocks only this worker thread; an interrupt is logged and the
            // query still goes out.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The same repository is passed on so that a paid order can refresh account info through
        // it.
        AccountRepository accountRepository = new AccountRepository(activity);
        String order = "access_token=" + accountRepository.getAccount().getAccessToken() + "&orderId=" + orderId +
                "&v=111";
        new EncryptedPostTask(activity, new OrderQueryCallback(this, accountRepository)).execute(ApiUrls.queryOrderUrl, order);
    }
}
