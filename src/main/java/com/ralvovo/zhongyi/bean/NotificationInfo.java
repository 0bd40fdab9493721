/*
 * Wraps a list of NotificationDynamicBean items; the list is null until set.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

public class NotificationInfo {
    private List<NotificationDynamicBean> list;

    public List<NotificationDynamicBean> getList() {
        return list;
    }

    public void setList(List<NotificationDynamicBean> list) {
        this.list = list;
    }
}
