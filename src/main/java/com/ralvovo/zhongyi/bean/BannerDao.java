/*
 * Wraps a list of BannerEntity items; the list is null until set and is stored by reference.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

public class BannerDao {
    private List<BannerEntity> bannerEntities;

    public List<BannerEntity> getBannerEntities() {
        return bannerEntities;
    }

    public void setBannerEntities(List<BannerEntity> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }
}
