package com.ralvovo.zhongyi.notification;

/**
 * Posted by WXPayEntryActivity when WeChat Pay returns. paySuccess is "success", "fail" or "CANCEL".
 */
public class WXPayResultEvent {
    public String prepayId;
    public String paySuccess;

    public WXPayResultEvent(String prepayId, String paySuccess) {
        this.prepayId = prepayId;
        this.paySuccess = paySuccess;
    }
}
