/*
 * Serializable reservation department holding only an id and a display name. It is built empty and
 * filled through setters, or given both values at once by the two-argument constructor.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

/**
 * <p>功能描述：挂号科室 </p>
 */
public class ReservationDepartment implements Serializable {
    private String id;
    private String name;

    public ReservationDepartment() {
    }

    public ReservationDepartment(String id, String name) {
        this.id = id;
        this.name = name;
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
}
