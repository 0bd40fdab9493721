/*
 * Extends OutReservationInfo with a hospital name and two ReservationCategory lists, one of types
 * and one of items, so each entry in either list carries an id, a name and a selection flag.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

/**
 * <p>功能描述：预约挂号信息：医院，科室与号别（父类），预约类型与预约项目 </p>
 */
public class ReservationInfo extends OutReservationInfo {
    private String hospitalName;
    /**
     * Both lists stay null until their setters are called; no empty default is created here.
     */
    private List<ReservationCategory> typeList;
    private List<ReservationCategory> itemList;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public List<ReservationCategory> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ReservationCategory> typeList) {
        this.typeList = typeList;
    }

    public List<ReservationCategory> getItemList() {
        return itemList;
    }

    public void setItemList(List<ReservationCategory> itemList) {
        this.itemList = itemList;
    }
}
