/*
 * Wraps the list of KnowLedgeEntity shown in a knowledge row. The list is null until set.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

public class KnowledgeDao {
    /**
     * The field is package-private, so code in the same package can read or replace it without the
     * accessors.
     */
    List<KnowLedgeEntity> knowLedgeEntityList;

    public List<KnowLedgeEntity> getKnowLedgeEntityList() {
        return knowLedgeEntityList;
    }

    public void setKnowLedgeEntityList(List<KnowLedgeEntity> knowLedgeEntityList) {
        this.knowLedgeEntityList = knowLedgeEntityList;
    }
}
