package app.receipt.scan

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Priority

internal class GlideImageLoader : d.r.a.a.a {

    override fun a(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        d.g.a.c.c(context).f().a(uri).a(resizeX, resizeY).a(Priority.HIGH).a(imageView)
    }

    override fun b(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        d.g.a.c.c(context).d().a(uri).a(resizeX, resizeY).a(Priority.HIGH).c()
            .a(imageView)
    }


    @SuppressLint("CheckResult")
    override fun a(
        context: Context,
        resizeX: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // resizeX is passed for both dimensions, so the requested size is always square; there is
        // no resizeY in this overload.
        d.g.a.c.c(context).d().a(uri).a(placeholder).a(resizeX, resizeX).b().a(imageView)
    }

    @SuppressLint("CheckResult")
    override fun b(
        context: Context,
        resizeX: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // Same chain as the overload above; change both together if either changes.
        d.g.a.c.c(context).d().a(uri).a(placeholder).a(resizeX, resizeX).b().a(imageView)
    }

}
