/*
 * Acts as a Gloading adapter that turns a numeric load status into a StatusView showing a spinner,
 * a failure message with retry, or an empty-state image and text. It reuses the view Gloading
 * passes back when that is already a StatusView, so repeated status changes update one view
 * instead of building a new one.
 */
package app.ui.widget

import android.view.View
import com.vallanex.cssd.R
import com.billy.android.loading.Gloading

object LoadStatusViewFactory : Gloading.Adapter {
    override fun getView(holder: Gloading.Holder?, view: View?, status: Int): View? {
        // The holder is read only when a new view must be made, and a null holder then throws; its
        // retry task goes to the new view.
        val statusView = if (view is StatusView) view else StatusView(holder!!.context, holder.retryTask)
        // Values outside 1..4 change nothing and return the view as it stands.
        when (status) {
            // loading
            1 -> {
                statusView.visibility = View.VISIBLE
                statusView.progressBar.visibility = View.VISIBLE
                statusView.statusText.visibility = View.GONE
                statusView.retryButton.visibility = View.GONE
                statusView.emptyImage.visibility = View.GONE
                // The loading text is set even though statusText is hidden in this state.
                statusView.statusText.setText(R.string.text_loading)
                statusView.retryButton.isEnabled = false
            }
            // completed
            2 -> statusView.visibility = View.GONE
            // failed
            3 -> {
                statusView.visibility = View.VISIBLE
                statusView.progressBar.visibility = View.GONE
                statusView.emptyImage.visibility = View.GONE
                statusView.statusText.visibility = View.VISIBLE
                statusView.retryButton.visibility = View.VISIBLE
                statusView.statusText.setText(R.string.text_load_failed)
                statusView.retryButton.isEnabled = true
            }
            // empty
            4 -> {
                statusView.visibility = View.VISIBLE
                statusView.progressBar.visibility = View.GONE
                statusView.emptyImage.visibility = View.VISIBLE
                statusView.statusText.visibility = View.VISIBLE
                statusView.retryButton.visibility = View.GONE
                statusView.statusText.setText(R.string.text_no_data)
                statusView.retryButton.isEnabled = false
            }
        }
        return statusView
    }
}
