/*
 * A Serializable value object for a doctor's profile: identity, title, hospital, photo URL, price,
 * review figures and reply count. It has plain accessors with no validation, so each field holds
 * exactly what was last set.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

/**
 * <p>功能描述：医生实体类 </p>
 */
public class DoctorEntity  implements Serializable{
    /**
     * The doctor id is kept as text, while hospitalId is a Long; the two id kinds are not
     * interchangeable.
     */
    private String doctorId;
    private String brif;
    private String realName;
    private String doctorRole;
    private String hospitalName;
    private String imgUrl;
    /**
     * Being a primitive int, consultation defaults to 0 when it is never set, so an unset value
     * looks like zero rather than missing.
     */
    private int consultation;
    private String goodProject;
    /**
     * The price is kept as a String, so arithmetic or sorting on it needs parsing first.
     */
    private String docPrice;
    /**
     * The review count is a String here, but reviewStar and replyCount are ints; convert it before
     * comparing it with them.
     */
    private String reviewNum;
    /**
     * Defaults to 0 when the value is unset.
     */
    private int reviewStar;
    private int replyCount;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public Long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(Long hospitalId) {
        this.hospitalId = hospitalId;
    }

    /**
     * A boxed Long that stays null until set; unboxing a null value into a long throws
     * NullPointerException.
     */
    private Long hospitalId;

    public String getBrif() {
        return brif;
    }

    public void setBrif(String brif) {
        this.brif = brif;
    }

    public int getReviewStar() {
        return reviewStar;
    }

    public void setReviewStar(int reviewStar) {
        this.reviewStar = reviewStar;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDoctorRole() {
        return doctorRole;
    }

    public void setDoctorRole(String doctorRole) {
        this.doctorRole = doctorRole;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDocPrice() {
        return docPrice;
    }

    public void setDocPrice(String docPrice) {
        this.docPrice = docPrice;
    }

    public String getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getGoodProject() {
        return goodProject;
    }

    public void setGoodProject(String goodProject) {
        this.goodProject = goodProject;
    }

    public int getConsultation() {
        return consultation;
    }

    public void setConsultation(int consultation) {
        this.consultation = consultation;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
