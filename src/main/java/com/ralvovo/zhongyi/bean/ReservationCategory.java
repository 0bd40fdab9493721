/*
 * Serializable reservation category holding an id, a display name and a mutable selection flag. It
 * is built either empty and filled through setters, or with all three values at once through the
 * three-argument constructor.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

/**
 * <p>功能描述：挂号类别 </p>
 */
public class ReservationCategory implements Serializable {
    private String id;
    private String name;
    /**
     * Selection state; false unless set by the constructor or by setSelect.
     */
    private boolean select;

    public ReservationCategory() {
    }

    public ReservationCategory(String id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
