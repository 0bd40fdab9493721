/*
 * Holder for one entry point with a code, a display name, a url, a path and a bind marker.
 */
package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：首页功能入口 </p>
 */
public class FunctionListEntity {
    private String code;
    private String name;
    private String url;
    private String path;
    /**
     * isBind is an int rather than a boolean, so callers compare it to a number; it reads 0 when
     * not set.
     */
    private int isBind;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }
}
