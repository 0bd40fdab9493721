// Stand-in for Alipay's PayTask: billing can't be had here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Status payV2 answers: "6001" (cancelled) by default; only tests (in this package) may set another. */
    static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocking, as the real call; answers at once with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "4000".equals(status) ? "订单支付失败" : "");
        return result;
    }
}
