// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
// serves here: a row of a BaseMultiItemQuickAdapter names the layout type it is drawn with.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
