/*
 * Holds a single type string, null until set, with no other state.
 */
package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：第三方绑定信息 </p>
 */
public class BindInfoBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
