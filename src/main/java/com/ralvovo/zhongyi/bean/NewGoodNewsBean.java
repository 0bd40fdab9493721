/*
 * A Serializable pairing of a hospital name with its list of GoodNewsBean entries. The list is
 * null until set, and the getter returns the stored list itself.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>功能描述：新版喜报展示 </p>
 */
public class NewGoodNewsBean implements Serializable {
    private String hospitalName;//医院名称
    /**
     * Each entry in this list is a GoodNewsBean.
     */
    private List<GoodNewsBean> prosperityList;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public List<GoodNewsBean> getProsperityList() {
        return prosperityList;
    }

    public void setProsperityList(List<GoodNewsBean> prosperityList) {
        this.prosperityList = prosperityList;
    }
}
