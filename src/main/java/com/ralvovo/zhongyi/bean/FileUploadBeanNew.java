/*
 * Same shape as FileUploadBean, but its single string is named filePath.
 */
package com.ralvovo.zhongyi.bean;

public class FileUploadBeanNew {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
