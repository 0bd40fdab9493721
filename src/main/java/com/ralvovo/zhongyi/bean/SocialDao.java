/*
 * Wraps the list of SocialEntity for a social row. The list is null until set, and the getter
 * returns it directly.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

public class SocialDao {
    private List<SocialEntity> socialEntityList;

    public List<SocialEntity> getSocialEntityList() {
        return socialEntityList;
    }

    public void setSocialEntityList(List<SocialEntity> socialEntityList) {
        this.socialEntityList = socialEntityList;
    }
}
