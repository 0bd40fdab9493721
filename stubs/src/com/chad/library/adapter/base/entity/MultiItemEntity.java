// Stand-in for BRVAH 2.x MultiItemEntity: a data row that names its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
