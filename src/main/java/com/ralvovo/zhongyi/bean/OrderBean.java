/*
 * Serializable order holding an id string and a boxed Long price.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

/**
 * <p>功能描述：支付订单 </p>
 */
public class OrderBean implements Serializable {
    private String orderId;
    /**
     * orderPrice can be null when absent, and as a Long it holds whole numbers only, with no
     * decimal part.
     */
    private Long orderPrice;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Long getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(Long orderPrice) {
        this.orderPrice = orderPrice;
    }
}
