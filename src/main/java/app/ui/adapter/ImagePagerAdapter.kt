/*
 * Pages through a list of image URIs, inflating one BigImageView page per position that shows a
 * pie progress indicator while it loads. instantiateItem returns the inflated view itself as the
 * page key, which isViewFromObject matches by equality, and destroyItem cancels that view's
 * pending load before removing it.
 */
package app.ui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.view.BigImageView
import com.vallanex.cssd.R

class ImagePagerAdapter(private val imageList: List<Uri>) : PagerAdapter() {
    override fun getCount() = imageList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_image_viewer, container, false)
        val bigImageView: BigImageView = view.findViewById(R.id.bigImage)
        bigImageView.setProgressIndicator(ProgressPieIndicator())
        bigImageView.showImage(imageList[position])
        container.addView(view)
        return view
    }


    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        val bigImageView: BigImageView = view.findViewById(R.id.bigImage)
        // Stops any load still running for the page being dropped, before it leaves the container.
        bigImageView.cancel()
        container.removeView(view)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key from instantiateItem is the view itself, so equality means the same page.
        return view == obj
    }
}
