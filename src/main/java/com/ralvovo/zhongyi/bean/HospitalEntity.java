/*
 * Plain holder for a hospital listing: address, distance, name, image URL and whether it is bound.
 */
package com.ralvovo.zhongyi.bean;

public class HospitalEntity {
    private String address;
    /**
     * distance is a string, stored without unit or numeric handling.
     */
    private String distance;
    private String hosName;
    private String imgUrl;
    /**
     * bind is false until set.
     */
    private boolean bind;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
