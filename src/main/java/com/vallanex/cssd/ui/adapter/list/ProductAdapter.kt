/*
 * Lists promotion products that can be acquired with points. Each row binds the title, the
 * remaining and total counts, the points needed and an acquire button, and the button's click goes
 * to the adapter's child-click listener. Glide loads the product image into its ImageView and the
 * shared backgroundPath image into each row container's background.
 */
package com.vallanex.cssd.ui.adapter.list

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PromotionInfo
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ProductAdapter(private val backgroundPath: String, list: List<PromotionInfo.PromotionProduct>) :
        BaseQuickAdapter<PromotionInfo.PromotionProduct, BaseViewHolder>(R.layout.item_product, list) {

    override fun convert(holder: BaseViewHolder, product: PromotionInfo.PromotionProduct) {
        // The button is enabled only when the product has not been acquired and remainingQuantity
        // is above 0. For the label, acquired is checked first, so an acquired product with 0
        // remaining shows done and not the no-remain text.
        holder.setText(R.id.nameText, product.title)
                .setText(R.id.countText, StringUtils.getString(R.string.text_points_acquire_format_remain_count, product.remainingQuantity, product.totalQuantity))
                .setText(R.id.pointsText, product.pointsNeeded.toString())
                .setEnabled(R.id.acquireButton, !product.isAcquisited && product.remainingQuantity > 0)
                .setText(R.id.acquireButton, if (product.isAcquisited) R.string.text_points_acquire_done
                    else if (product.remainingQuantity <= 0) R.string.text_points_acquire_no_remain
                    else R.string.text_points_acquire)
                .addOnClickListener(R.id.acquireButton)
        val image = holder.getView<ImageView>(R.id.image)
        // Glide.with(view) ties the request to that view's lifecycle, and the placeholder shows
        // until the image arrives.
        Glide.with(image).asDrawable().load(product.imagePath).placeholder(R.drawable.common_placeholder).into(image)

        val container = holder.getView<View>(R.id.container)
        // A plain View cannot be a Glide image target, so the custom target below sets the
        // drawable as the container's background. Every row loads the same backgroundPath.
        Glide.with(container).load(backgroundPath).placeholder(R.drawable.common_placeholder).into(ContainerBackgroundTarget(container))
    }

    /**
     * Receives drawables from Glide and applies them as the given view's background.
     */
    private class ContainerBackgroundTarget(private val container: View) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            container.background = resource
        }

        /**
         * Glide calls this when the load is cleared. The placeholder replaces the old drawable so
         * the view stops using a resource that Glide may reuse.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            container.background = placeholder
        }
    }
}
