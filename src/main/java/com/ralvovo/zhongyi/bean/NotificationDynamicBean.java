/*
 * Plain holder for one notice or feed item: id, title, content, url, a type string and a pop flag.
 */
package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：首页通知/动态 </p>
 */
public class NotificationDynamicBean {
    private String id;
    private String title;
    private String content;
    private String url;
    private String typeCom;
    /**
     * popFlag is a boxed Integer, so it stays null when absent, and unboxing it into an int at
     * that point throws NullPointerException.
     */
    private Integer popFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTypeCom() {
        return typeCom;
    }

    public void setTypeCom(String typeCom) {
        this.typeCom = typeCom;
    }

    public Integer getPopFlag() {
        return popFlag;
    }

    public void setPopFlag(Integer popFlag) {
        this.popFlag = popFlag;
    }
}
