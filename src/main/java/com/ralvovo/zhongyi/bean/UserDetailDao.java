/*
 * Wraps the list of UserDetailEntity for a user-detail row. The list is null until set.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

public class UserDetailDao {

    private List<UserDetailEntity> userDetailEntityList;

    public List<UserDetailEntity> getUserDetailEntityList() {
        return userDetailEntityList;
    }

    public void setUserDetailEntityList(List<UserDetailEntity> userDetailEntityList) {
        this.userDetailEntityList = userDetailEntityList;
    }
}
