/*
 * A named group holding a list of KnowLedgeDetail entries; the name and the list are null until
 * set, and the list is stored by reference.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

/**
 * <p>功能描述：知识分类 </p>
 */
public class KnowLedgeEntity {
    private String name;
    private List<KnowLedgeDetail> detailList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<KnowLedgeDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<KnowLedgeDetail> detailList) {
        this.detailList = detailList;
    }
}
