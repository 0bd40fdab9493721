/*
 * Copies the `resultStatus`, `result` and `memo` entries of the raw map into fields and ignores
 * any other keys. A null map leaves all three fields null.
 */
package com.ralvovo.zhongyi.utils.AliPay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map returned by PayTask.payV2: resultStatus ("9000" = paid, "6001" = cancelled), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // Log-friendly form; missing fields print as "null" inside the braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
