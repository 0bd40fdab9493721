/*
 * Payment outcome event carrying an order id, pay type, outcome string and object id. `paySuccess`
 * can be read directly as a public field or through its getter.
 */
package com.ralvovo.zhongyi.notification;

/**
 * EventBus event with the outcome of a payment. paySuccess is "success", "fail" or "CANCEL".
 */
public class PayResultEvent {
    private String id;
    private String payType;
    public String paySuccess;
    private String objectId;

    public PayResultEvent(String id, String payType, String tradeNo, String paySuccess, String objectId) {
        this.id = id;
        this.payType = payType;
        this.paySuccess = paySuccess;
        this.objectId = objectId;
    }

    public String getId() {
        return id;
    }

    public String getPayType() {
        return payType;
    }

    public String getPaySuccess() {
        return paySuccess;
    }

    public String getObjectId() {
        return objectId;
    }
}
