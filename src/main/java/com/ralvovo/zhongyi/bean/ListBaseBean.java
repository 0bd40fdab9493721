/*
 * Generic page wrapper pairing a typed result with a hasNext flag; hasNext is a primitive, so a
 * value that is never set reads as false.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

/**
 * <p>功能描述：分页列表 </p>
 */
public class ListBaseBean<T> implements Serializable {
    private T result;
    private boolean hasNext;

    public ListBaseBean() {
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
