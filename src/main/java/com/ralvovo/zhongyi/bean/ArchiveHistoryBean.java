/*
 * Plain data holder pairing a hospital name with a creation time, both kept as strings with no
 * parsing or checks.
 */
package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：档案发送记录 </p>
 */
public class ArchiveHistoryBean {
    private String hospitalName;
    private String createTime;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
