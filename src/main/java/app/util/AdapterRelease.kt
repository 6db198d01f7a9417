/*
 * Extension that clears all three click listeners of a BaseQuickAdapter.
 */
package app.util

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Drops the adapter's listeners before the screen lets go of it; does nothing on null.
 */
fun BaseQuickAdapter<*, *>?.release() {
    // A null receiver returns at once.
    this ?: return
    setOnItemClickListener(null)
    setOnItemChildClickListener(null)
    setOnItemLongClickListener(null)
}
