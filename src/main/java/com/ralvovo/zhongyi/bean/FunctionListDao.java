/*
 * Wraps a list of FunctionListEntity. The getter returns the stored list itself, which is null
 * until it is set.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

/**
 *  功能描述：功能列表实体类
 */

public class FunctionListDao {
    private List<FunctionListEntity> functionListEntities;

    public List<FunctionListEntity> getFunctionListEntities() {
        return functionListEntities;
    }

    public void setFunctionListEntities(List<FunctionListEntity> functionListEntities) {
        this.functionListEntities = functionListEntities;
    }
}
