/*
 * Generic response envelope carrying a typed payload, a message, a numeric info code and an
 * optional success flag; isSuccess works out the outcome from the last two.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

/**
 * <p>功能描述：接口返回的统一外层 </p>
 */
public class BaseBean<T> implements Serializable {
    private T data;
    private String message;
    private int infoCode;
    /**
     * Null when the server did not send it; isSuccess() then falls back to infoCode == 200.
     */
    private Boolean success;

    public BaseBean() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getInfoCode() {
        return infoCode;
    }

    public void setInfoCode(int infoCode) {
        this.infoCode = infoCode;
    }

    /**
     * An explicit flag wins over the code: success=false with infoCode 200 still reports false,
     * and with no flag, infoCode 500 reports false.
     */
    public boolean isSuccess() {
        return success != null ? success : infoCode == 200;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
