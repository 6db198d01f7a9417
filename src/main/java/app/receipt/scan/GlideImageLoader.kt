/*
 * Adapts Glide to Matisse's ImageEngine, so the picker opened by AppHelper.openImagePicker draws
 * its grid and previews through it. Full images load at the requested size with high priority.
 * Thumbnails are cropped square to resizeX on both sides and show the given placeholder until
 * loaded.
 */
package app.receipt.scan

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.zhihu.matisse.engine.ImageEngine

internal class GlideImageLoader : ImageEngine {

    override fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        Glide.with(context).asGif().load(uri).override(resizeX, resizeY).priority(Priority.HIGH).into(imageView)
    }

    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        // Unlike loadGifImage, fitCenter scales the image to fit inside the requested bounds and
        // keeps its aspect ratio.
        Glide.with(context).asDrawable().load(uri).override(resizeX, resizeY).priority(Priority.HIGH).fitCenter()
            .into(imageView)
    }


    @SuppressLint("CheckResult")
    override fun loadThumbnail(
        context: Context,
        resizeX: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        Glide.with(context).asDrawable().load(uri).placeholder(placeholder).override(resizeX, resizeX).centerCrop().into(imageView)
    }

    @SuppressLint("CheckResult")
    override fun loadGifThumbnail(
        context: Context,
        resizeX: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // Identical to loadThumbnail: requests a generic drawable rather than asGif, cropped
        // square to resizeX.
        Glide.with(context).asDrawable().load(uri).placeholder(placeholder).override(resizeX, resizeX).centerCrop().into(imageView)
    }

}
