/*
 * Stand-in for Alipay's PayTask (a billing service that is not served). It makes no payment: payV2
 * answers unpaid ("6001", cancelled). Only a test's own call to answerNext can make the next
 * payV2 answer another status; with "9000" it also tells the merchant's notify_url of the order
 * that it was paid, as Alipay's servers do.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** The status the next payV2 answers, once. */
    public static synchronized void answerNext(String resultStatus) {
        nextStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        result.put("result", "");
        if ("9000".equals(status)) {
            notifyPaid(orderInfo);
        }
        return result;
    }

    private static void notifyPaid(String orderInfo) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }
        String notifyUrl = fields.get("notify_url");
        if (notifyUrl == null) {
            return;
        }
        try {
            URL url = new URL(notifyUrl + "?trade_status=TRADE_SUCCESS&out_trade_no="
                    + URLEncoder.encode(String.valueOf(fields.get("out_trade_no")), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException ignored) {
        }
    }
}
