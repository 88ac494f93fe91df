// Stand-in for the Alipay SDK, which is not served.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (Alipay SDK, not served): no payment can be made here, so every
 * payment ends as cancelled by the user (resultStatus 6001) and nothing is paid.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers at once with a cancelled result; the order string is not used. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("PayTask", "Alipay is not available in this build; payment cancelled");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available in this build");
        return result;
    }
}
