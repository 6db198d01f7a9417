/*
 * Click handler that opens the image viewer on the promotion's body image, passed as a one-item
 * list starting at index 0; it throws if promotionInfo is null.
 */
package app.points.promotion

import android.net.Uri
import android.view.View
import com.vallanex.cssd.ui.activity.image.ImageViewerActivity
import com.vallanex.cssd.ui.activity.points.PointsActivity
import java.util.Collections

internal class PromotionImageClickListener(private val host: PointsActivity.PromotionInfoCallback) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(host.activity) {
            startActivity(ImageViewerActivity.newIntent(this, Collections.singletonList(Uri.parse(promotionInfo!!.bodyImagePath)), 0))
        }
    }
}
