/*
 * Two string-to-string maps start empty rather than null, so gets and puts work before any setter
 * is called.
 */
package com.ralvovo.zhongyi.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：我的档案，丈夫与妻子各一份，键为各行的字段名 </p>
 */
public class MyArchivesBean {
    private Map<String, String> husband = new HashMap<>();
    private Map<String, String> wife = new HashMap<>();

    public Map<String, String> getHusband() {
        return husband;
    }

    public void setHusband(Map<String, String> husband) {
        // Passing null here replaces the empty default, and later calls on the map then throw.
        this.husband = husband;
    }

    public Map<String, String> getWife() {
        return wife;
    }

    public void setWife(Map<String, String> wife) {
        this.wife = wife;
    }
}
