package pay;

import java.util.Map;

/**
 * The result map that Alipay's PayTask.payV2 returns; its resultStatus is "9000" when paid,
 * "6001" when cancelled, another code when the payment failed.
 */
public class PayResult {

    private final Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
