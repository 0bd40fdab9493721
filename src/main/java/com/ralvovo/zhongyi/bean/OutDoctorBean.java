/*
 * Plain holder for two strings, doctor_sn and doctor_name, both null until set; the fields and
 * accessors keep the underscore spelling.
 */
package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：院外（HIS）专家 </p>
 */
public class OutDoctorBean {
    private String doctor_sn;
    private String doctor_name;

    public String getDoctor_sn() {
        return doctor_sn;
    }

    public void setDoctor_sn(String doctor_sn) {
        this.doctor_sn = doctor_sn;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }
}
