/*
 * Serializable reply entry holding content, a creation time and an image-list string.
 * CourseEntity's replyList holds objects of this type, so it must stay Serializable.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

/**
 * <p>功能描述：医生回复 </p>
 */
public class CourseReplyEntity implements Serializable {
    private String content;
    private String createTime;
    private String imageList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }
}
