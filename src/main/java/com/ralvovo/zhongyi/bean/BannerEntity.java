/*
 * Plain holder for one banner: a path, a url, a title and a list of image URLs, all null until
 * set.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

/**
 * <p>功能描述：首页轮播图 </p>
 */
public class BannerEntity {
    private String path;
    private String url;
    private String title;
    /**
     * The list is stored and returned by reference, so all holders share the same instance.
     */
    private List<String> imgUrls;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
