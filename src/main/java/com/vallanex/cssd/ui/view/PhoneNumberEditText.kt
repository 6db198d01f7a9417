package com.vallanex.cssd.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input for a phone number; realText is the number without separators (spaces, dashes).
 */
class PhoneNumberEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    val realText: String
        get() = text.toString().filter { it.isDigit() }
}
