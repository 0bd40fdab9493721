/*
 * Holds one path string for a file upload, null until set.
 */
package com.ralvovo.zhongyi.bean;

public class FileUploadBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
