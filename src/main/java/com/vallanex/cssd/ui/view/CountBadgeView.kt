/*
 * setCount writes a positive count as text and clears the text for zero or negative counts. The
 * JvmOverloads constructors let layouts inflate the view with the default text style.
 */
package com.vallanex.cssd.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The basket of the recycling addition screen: shows how many packages are chosen, and nothing
 * while none are.
 */
class CountBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setCount(count: Int) {
        text = if (count > 0) count.toString() else ""
    }
}
