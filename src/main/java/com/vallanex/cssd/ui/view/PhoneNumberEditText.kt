/*
 * realText strips spaces and hyphens on every read, so "138 0000-0001" gives "13800000001"; any
 * other character stays.
 */
package com.vallanex.cssd.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Phone-number field: realText is the number as entered, without blanks or dashes.
 */
class PhoneNumberEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    val realText: String
        get() = text.toString().replace(" ", "").replace("-", "")
}
