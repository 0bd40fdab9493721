/*
 * Serializable doctor profile with id, head image, real name, role, hospital name and price; every
 * field is a string that is null until set.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

/**
 * <p>功能描述：医生 </p>
 */
public class DoctorBean implements Serializable {
    /**
     * The id is a string here, unlike the long ids in ConsultBean and DynamicBean.
     */
    private String id;
    private String headImg;
    private String realName;
    private String docRole;
    private String hospitalName;
    /**
     * Price is text, not a number, so it is stored exactly as given and needs parsing before any
     * calculation.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDocRole() {
        return docRole;
    }

    public void setDocRole(String docRole) {
        this.docRole = docRole;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
