// Stand-in for the Alipay SDK's PayTask, which no registry serves. Billing is not rebuilt: every
// payment answers unpaid (resultStatus "6001", cancelled by the user). Only a test may have the next
// payment answer paid, through setNextResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Test-only: the next payV2 call answers with this resultStatus (for example "9000", paid),
     * then answers go back to unpaid. No code of the app calls this.
     */
    public static synchronized void setNextResultForTest(String resultStatus) {
        nextStatus = resultStatus;
    }

    private static synchronized String takeStatus() {
        String status = nextStatus != null ? nextStatus : STATUS_CANCELLED;
        nextStatus = null;
        return status;
    }

    /**
     * Answers the order with the map the app reads: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_PAID.equals(status) ? "" : "用户中途取消");
        return result;
    }
}
