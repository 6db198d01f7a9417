package com.vallanex.cssd.net.model.section

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Used to divide receipt category
 */
object ReceiptDivider : MultiItemEntity {
    /**
     * Must differ from every other item type shown in the same list.
     */
    override val itemType: Int
        get() = 0
}
