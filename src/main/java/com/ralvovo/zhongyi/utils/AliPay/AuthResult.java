/*
 * Extends `PayResult` by splitting its `result` on "&" and keeping the values of `auth_code` and
 * `result_code`. When `removeBrackets` is set, one leading and one trailing double quote are
 * stripped from each value.
 */
package com.ralvovo.zhongyi.utils.AliPay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map returned by AuthTask.authV2: the fields of PayResult, whose "result" is "k=v&k=v…" with result_code
 * and auth_code.
 */
public class AuthResult extends PayResult {
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult);
        // With no result string both codes stay null.
        if (TextUtils.isEmpty(getResult())) {
            return;
        }
        // Example: `result_code="200"&auth_code="abc"` with `removeBrackets` true gives
        // `resultCode` 200 and `authCode` abc; unknown pairs are ignored.
        for (String value : getResult().split("&")) {
            if (value.startsWith("auth_code=")) {
                authCode = removeBrackets(value.substring("auth_code=".length()), removeBrackets);
            } else if (value.startsWith("result_code=")) {
                resultCode = removeBrackets(value.substring("result_code=".length()), removeBrackets);
            }
        }
    }

    /**
     * Strips at most one quote at each end, and only when `remove` is true; a lone quote becomes
     * an empty string.
     */
    private static String removeBrackets(String str, boolean remove) {
        if (remove && str.startsWith("\"")) {
            str = str.substring(1);
        }
        if (remove && str.endsWith("\"")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
