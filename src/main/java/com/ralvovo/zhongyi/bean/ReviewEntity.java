/*
 * A single doctor review holding the reviewing patient's account, the review text and an int
 * reviewCount, all filled through plain setters.
 */
package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：医生评价 </p>
 */
public class ReviewEntity {
    private String patientAccount;
    private String reviewContent;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int reviewCount;

    public String getPatientAccount() {
        return patientAccount;
    }

    public void setPatientAccount(String patientAccount) {
        this.patientAccount = patientAccount;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }
}
