// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
// serves here: a row of a BaseMultiItemQuickAdapter names the layout type it is drawn with.
// Kotlin, so that Java rows implement getItemType() and Kotlin rows override val itemType.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
