/*
 * Serializable hospital reference holding an id and an abbreviation.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

/**
 * <p>功能描述：医院 </p>
 */
public class HospitalBean implements Serializable {
    /**
     * id is a boxed Long, so it can be null when absent instead of defaulting to 0.
     */
    private Long id;
    private String abbreviation;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }
}
