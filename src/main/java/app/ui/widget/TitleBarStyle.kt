/*
 * Supplies one style for the title bar library: a primary-colour background, a hidden divider, a
 * centred title, a shared text colour, and sizes read from dimension resources. Each getter reads
 * resources through the application context at call time instead of caching them. Every drawable
 * getter therefore returns a new drawable, and values follow the current configuration.
 */
package app.ui.widget

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.R
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.bar.ITitleBarStyle

object TitleBarStyle : ITitleBarStyle {
    override fun getLineSize(): Int {
        // Divider thickness of 1; the divider is hidden anyway by isLineVisible.
        return 1
    }

    /**
     * Same drawable as getLeftBackground(), loaded afresh each call.
     */
    override fun getRightBackground(): Drawable {
        return getLeftBackground()
    }

    override fun isLineVisible(): Boolean {
        return false
    }

    override fun getDrawablePadding(): Int {
        // A fixed 2 dp.
        return SizeUtils.dp2px(2f)
    }

    override fun getLineDrawable(): Drawable {
        return ColorDrawable(ColorUtils.getColor(R.color.windowBackground))
    }

    override fun getBackground(): Drawable {
        return ColorDrawable(ColorUtils.getColor(R.color.colorPrimary))
    }

    override fun getChildPadding(): Int {
        // getDimensionPixelSize rounds the padding to whole pixels, while the text sizes below use
        // getDimension and keep fractions.
        val resources = Utils.getApp().resources
        return resources.getDimensionPixelSize(R.dimen.padding_title_bar)
    }

    override fun getTitleBarHeight(): Int {
        return Utils.getApp().resources.getDimensionPixelSize(R.dimen.height_title_bar)
    }

    override fun getBackIcon(): Drawable {
        // The !! throws if the drawable cannot be loaded, rather than handing null to the library.
        return ContextCompat.getDrawable(Utils.getApp(), R.drawable.icon_left)!!
    }

    override fun getTitleSize(): Float {
        return Utils.getApp().resources.getDimension(R.dimen.size_title_bar_title)
    }

    override fun getLeftSize(): Float {
        return Utils.getApp().resources.getDimension(R.dimen.common_text_size)
    }

    override fun getRightSize(): Float {
        return Utils.getApp().resources.getDimension(R.dimen.common_text_size)
    }

    /**
     * getLeftColor(), getTitleColor() and getRightColor() all return the same title text colour.
     */
    override fun getLeftColor(): Int {
        return ColorUtils.getColor(R.color.title_text_color)
    }

    override fun getTitleColor(): Int {
        return ColorUtils.getColor(R.color.title_text_color)
    }

    override fun getRightColor(): Int {
        return ColorUtils.getColor(R.color.title_text_color)
    }

    override fun getTitleGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLeftBackground(): Drawable {
        // Each call loads a new drawable, so the left and right backgrounds never share one
        // instance or its state.
        return ContextCompat.getDrawable(Utils.getApp(), R.drawable.bg_title_text)!!
    }
}
