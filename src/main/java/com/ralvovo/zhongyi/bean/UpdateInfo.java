/*
 * A Serializable description of an app update: APK type, name, URL, version code and name,
 * description, force flag, push flag, download count, hospital id and timestamps. It has plain
 * accessors with no validation.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    /**
     * apkType and versionCode are boxed Integers that can be null; comparing them with an int
     * unboxes them and throws NullPointerException when they are null.
     */
    private Integer apkType;
    private String hospitalId;
    /**
     * The push flag is a String, unlike isForce, which is a boolean.
     */
    private String isPush;
    private String apkName;
    /**
     * update_Time, createTime and downloadTimes are text, so numeric or date comparisons need
     * parsing first.
     */
    private String update_Time;
    private String versionName;
    private Integer versionCode;
    private String downloadTimes;
    private String createTime;
    private String apkUrl;
    private String description;

    /**
     * A primitive boolean that defaults to false when it is never set.
     */
    private boolean isForce;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Integer getApkType() {
        return apkType;
    }

    public void setApkType(Integer apkType) {
        this.apkType = apkType;
    }
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * The accessors are named getIsForce and setIsForce, not isForce, which matters to any code
     * that finds properties by accessor name.
     */
    public boolean getIsForce() {
        return isForce;
    }

    public void setIsForce(boolean force) {
        isForce = force;
    }
    public String getIsPush() {
        return isPush;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }
    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }
    public String getHospitalId() {
        return hospitalId;
    }
    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }
    public String getDownloadTimes() {
        return downloadTimes;
    }

    public void setDownloadTimes(String downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdate_Time() {
        return update_Time;
    }

    public void setUpdate_Time(String update_Time) {
        this.update_Time = update_Time;
    }

}
