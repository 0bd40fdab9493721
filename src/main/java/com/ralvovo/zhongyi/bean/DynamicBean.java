/*
 * Plain holder for one feed entry with a numeric id, an icon, a name, content and a creation time.
 */
package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：医院动态 </p>
 */
public class DynamicBean {
    private long id;
    private String icon;
    private String name;
    private String content;
    /**
     * createTime is a raw long rather than a formatted string; no date conversion happens here,
     * and it reads 0 until set.
     */
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
