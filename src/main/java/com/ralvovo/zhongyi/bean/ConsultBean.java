/*
 * Serializable holder for a single long id, which reads 0 until set.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

public class ConsultBean implements Serializable {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
