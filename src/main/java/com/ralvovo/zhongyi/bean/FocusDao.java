package com.ralvovo.zhongyi.bean;

import java.util.List;

public class FocusDao {
    private List<FocusEntity> list;

    public List<FocusEntity> getList() {
        return list;
    }

    public void setList(List<FocusEntity> list) {
        this.list = list;
    }
}
