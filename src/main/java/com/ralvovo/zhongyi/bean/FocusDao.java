/*
 * Pairs a list of FocusEntity items with a page count, in the same layout as DoctorListDao.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

public class FocusDao {
    private List<FocusEntity> list;
    private int pages;

    public List<FocusEntity> getList() {
        return list;
    }

    public void setList(List<FocusEntity> list) {
        this.list = list;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
