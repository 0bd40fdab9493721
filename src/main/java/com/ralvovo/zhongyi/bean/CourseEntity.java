/*
 * Serializable record of one consultation. It holds the text, times, doctor identity, pricing and
 * fee status as strings, plus a list of reply entries and a numeric review status. Java
 * serialization reaches replyList because CourseReplyEntity is Serializable too, as long as the
 * list implementation itself is serializable.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>功能描述：问诊记录 </p>
 */
public class CourseEntity implements Serializable {
    private String id;
    private String content;
    private String createTime;
    private String currentStatus;
    /**
     * docPrice and fee are separate string fields; nothing here links or converts them.
     */
    private String docPrice;
    private String doctorId;
    private String doctorName;
    private String fee;
    private String feeStatus;
    /**
     * imageList holds its images as one string rather than a List, and this class does no
     * splitting.
     */
    private String imageList;
    private List<CourseReplyEntity> replyList;
    /**
     * reviewStatus is a primitive int, so a missing value reads as 0, unlike the string fields,
     * which read as null.
     */
    private int reviewStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getDocPrice() {
        return docPrice;
    }

    public void setDocPrice(String docPrice) {
        this.docPrice = docPrice;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFeeStatus() {
        return feeStatus;
    }

    public void setFeeStatus(String feeStatus) {
        this.feeStatus = feeStatus;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public List<CourseReplyEntity> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CourseReplyEntity> replyList) {
        this.replyList = replyList;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }
}
