package com.ralvovo.zhongyi.notification;

/**
 * The result of a WeChat payment. paySuccess is "success", "fail" or "CANCEL".
 */
public class WXPayResultEvent {
    public String prepayId;
    public String paySuccess;

    public WXPayResultEvent(String prepayId, String paySuccess) {
        this.prepayId = prepayId;
        this.paySuccess = paySuccess;
    }
}
