package payresult;

import java.util.Map;

/**
 * The result map Alipay's PayTask hands back; "9000" in resultStatus means paid.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
