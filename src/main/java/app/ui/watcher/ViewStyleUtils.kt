/*
 * Helpers that resolve theme or resource colors, judge whether a color is dark, and apply colors
 * and padding to views. applyTextColors resolves each attribute through resolveColor and skips any
 * that come back as zero. The other helpers stand alone.
 */
package app.ui.watcher

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ViewStyleUtils {

    /**
     * If attrRes is given, it wins over colorRes. A zero from the theme falls back to
     * defaultProducer when one is supplied; otherwise the zero is returned.
     */
    fun resolveColor(
        context: Context,
        @ColorRes colorRes: Int? = null,
        @AttrRes attrRes: Int? = null,
        defaultProducer: (() -> Int)? = null
    ): Int {
        return if (attrRes != null) {
            val arr = context.theme.obtainStyledAttributes(intArrayOf(attrRes))
            try {
                val color = arr.getColor(0, 0)
                if (color == 0 && defaultProducer != null) {
                    defaultProducer()
                } else {
                    color
                }
            } finally {
                // Recycling in finally releases the typed array even when getColor throws.
                arr.recycle()
            }
        } else {
            // Only reached when attrRes is null; a null colorRes is passed as resource id 0.
            ContextCompat.getColor(context, colorRes ?: 0)
        }
    }

    fun isDarkColor(color: Int, threshold: Double): Boolean {
        // resolveColor returns zero for an unresolved attribute, and zero counts as not dark.
        if (color == 0) {
            return false
        }
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // Darkness is 1 minus luma over 255. Pure red (255,0,0) gives luma 76.245, so 1 - 0.299 =
        // 0.701, which is dark at a threshold of 0.5.
        return if (1 - (0.299 * red + 0.587 * green + 0.114 * blue) / 255 >= threshold) {
            true
        } else {
            false
        }
    }

    fun applyTextColors(
        view: TextView?,
        context: Context,
        @AttrRes textColorRes: Int?,
        @AttrRes hintColorRes: Int?
    ) {
        // && binds tighter than ||, so this returns when there is no view, or when both attributes
        // are null.
        if (view == null || textColorRes == null && hintColorRes == null) {
            return
        }

        if (textColorRes != null) {
            val textColor = resolveColor(context, attrRes = textColorRes)
            if (textColor != 0) {
                view.setTextColor(textColor)
            }
        }

        if (hintColorRes != null) {
            val hintColor = resolveColor(context, attrRes = hintColorRes)
            if (hintColor != 0) {
                view.setHintTextColor(hintColor)
            }
        }
    }

    fun <T : View> setPadding(
        view: T?,
        left: Int = view?.paddingLeft ?: 0,
        top: Int = view?.paddingTop ?: 0,
        right: Int = view?.paddingRight ?: 0,
        bottom: Int = view?.paddingBottom ?: 0
    ) {
        // The defaults read the current padding, so only the sides passed in change. A null view
        // counts as changed, but the safe call below then does nothing.
        val changed = view == null || left != view.paddingLeft ||
                top != view.paddingTop ||
                right != view.paddingRight ||
                bottom != view.paddingBottom
        if (changed) {
            view?.setPadding(left, top, right, bottom)
        }
    }

}
