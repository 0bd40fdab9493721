package com.ralvovo.zhongyi.utils.pay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class PayUtils {

    public enum EPayType {
        PINGPP, WECHAT, ALYPAY
    }

    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * A new trade number for every attempt: time to the millisecond, the phone's last 4 digits and a sequence.
     */
    public static String createTradeNo(String phone) {
        String p = phone == null ? "" : phone.trim();
        String tail = p.length() > 4 ? p.substring(p.length() - 4) : p;
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return time + tail + String.format(Locale.US, "%03d", SEQ.incrementAndGet() % 1000);
    }
}
