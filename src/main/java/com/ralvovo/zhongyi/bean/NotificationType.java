/*
 * Summary of one message category: an int type, content, a title, a push time as a long and a
 * group count.
 */
package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：消息分类 </p>
 */
public class NotificationType {
    private int type;
    private String content;
    private String title;
    /**
     * pushTime is a raw long; no conversion to a date is done here.
     */
    private long pushTime;
    /**
     * notifyGroupCount and type are primitives, so absent values read as 0 instead of null.
     */
    private int notifyGroupCount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public int getNotifyGroupCount() {
        return notifyGroupCount;
    }

    public void setNotifyGroupCount(int notifyGroupCount) {
        this.notifyGroupCount = notifyGroupCount;
    }
}
