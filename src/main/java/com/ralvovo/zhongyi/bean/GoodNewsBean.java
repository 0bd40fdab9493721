/*
 * Serializable holder of three strings, type, name and deliver, each null until set.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

/**
 * <p>功能描述：喜报 </p>
 */
public class GoodNewsBean implements Serializable {
    /**
     * type is free text; nothing here limits it to fixed values.
     */
    private String type;
    private String name;
    private String deliver;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }
}
