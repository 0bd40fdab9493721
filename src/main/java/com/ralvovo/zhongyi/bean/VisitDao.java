/*
 * Wraps a list of VisitEntity. The getter returns the stored list, which is null until set.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

public class VisitDao {

    private List<VisitEntity> mVisitEntities;

    public List<VisitEntity> getmVisitEntities() {
        return mVisitEntities;
    }

    public void setmVisitEntities(List<VisitEntity> mVisitEntities) {
        this.mVisitEntities = mVisitEntities;
    }
}
