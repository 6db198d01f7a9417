/*
 * Opens the image viewer when a complaint image is tapped, passing all of the complaint's images
 * and starting at the tapped one.
 */
package app.complaint.addition

import android.net.Uri
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.net.model.response.ComplaintDetail
import com.vallanex.cssd.ui.activity.complaint.ComplaintDetailActivity
import com.vallanex.cssd.ui.activity.image.ImageViewerActivity
import app.net.api.SessionStore

class ImageItemClickListener(
    val activity: ComplaintDetailActivity,
    val images: List<ComplaintDetail.Image>
): BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        val imageUrls = images.map {
            // Each image is loaded through the selected site's LoadImage endpoint with its stored
            // url as the query, for example S/api/Common/LoadImage?url=a.jpg for site base S; the
            // !! throws if no site is selected.
            Uri.parse("${SessionStore.getSelectedSite()!!.siteServiceUrl}/api/Common/LoadImage?url=${it.url}")
        }

        // position indexes both the adapter and images, so the two lists must be in the same
        // order.
        activity.startActivity(ImageViewerActivity.newIntent(activity, imageUrls, position))
    }
}
