/*
 * Mutable holder for two independent boolean flags, select and show, both false until set.
 */
package com.ralvovo.zhongyi.bean;

public class ArticalEntity {
    private boolean select;
    private boolean show;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
