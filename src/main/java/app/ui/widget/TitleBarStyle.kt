package app.ui.widget

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.R
import d.l.a.a
import g.u.v

/**
 * Every getter reads from the application context on each call, so no value is cached.
 */
object TitleBarStyle : a {
    override fun q(): Int {
        return 1
    }

    /**
     * Same drawable as j(), loaded afresh each call.
     */
    override fun m(): Drawable {
        return j()
    }

    override fun n(): Boolean {
        return false
    }

    override fun p(): Int {
        // A fixed 2f is passed to v.a.
        return v.a(2f)
    }

    override fun g(): Drawable {
        return ColorDrawable(v.c(R.color.windowBackground))
    }

    override fun a(): Drawable {
        return ColorDrawable(v.c(R.color.colorPrimary))
    }

    override fun k(): Int {
        val resources = Utils.getApp().resources
        return resources.getDimensionPixelSize(R.dimen.padding_title_bar)
    }

    override fun f(): Int {
        // Pixel-size lookups round to whole pixels; getDimension below keeps the unrounded float.
        return Utils.getApp().resources.getDimensionPixelSize(R.dimen.height_title_bar)
    }

    override fun b(): Drawable {
        // The !! throws NullPointerException if the drawable lookup yields null.
        return g.g.b.a.c(Utils.getApp(), R.drawable.icon_left)!!
    }

    override fun i(): Float {
        return Utils.getApp().resources.getDimension(R.dimen.size_title_bar_title)
    }

    override fun h(): Float {
        return Utils.getApp().resources.getDimension(R.dimen.common_text_size)
    }

    override fun l(): Float {
        return Utils.getApp().resources.getDimension(R.dimen.common_text_size)
    }

    /**
     * c(), d() and o() all return the same title text colour.
     */
    override fun c(): Int {
        return v.c(R.color.title_text_color)
    }

    override fun d(): Int {
        return v.c(R.color.title_text_color)
    }

    override fun o(): Int {
        return v.c(R.color.title_text_color)
    }

    override fun e(): Int {
        return Gravity.CENTER
    }

    override fun j(): Drawable {
        return g.g.b.a.c(Utils.getApp(), R.drawable.bg_title_text)!!
    }
}
