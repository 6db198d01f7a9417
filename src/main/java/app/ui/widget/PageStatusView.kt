/*
 * Draws a centred, vertical, white page overlay from layout_points_status_view and switches its
 * children between loading, failed, empty and hidden through setStatus. Kotlin runs init blocks
 * and property initialisers in source order, so the first init block must inflate the layout
 * before the findViewById fields below it run. Moved above it, those lookups would return null
 * into non-null fields and throw. A retry click runs the Runnable given at construction.
 */
package app.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.vallanex.cssd.R
import com.blankj.utilcode.util.ColorUtils

@SuppressLint("ViewConstructor")
class PageStatusView(context: Context, retryTask: Runnable) : LinearLayout(context) {

    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        setBackgroundColor(ColorUtils.getColor(R.color.window_white))
        LayoutInflater.from(context).inflate(R.layout.layout_points_status_view, this, true)
    }

    // looked up after the layout has been inflated
    val progressBar: ProgressBar = findViewById(R.id.progressBar)
    val statusText: TextView = findViewById(R.id.statusText)
    val retryButton: TextView = findViewById(R.id.retryButton)
    val emptyImage: ImageView = findViewById(R.id.emptyImage)
    val emptyText: TextView = findViewById(R.id.emptyText)

    /**
     * The listener is attached only after retryButton is assigned, which again depends on
     * declaration order.
     */
    init {
        retryButton.setOnClickListener(RetryClickListener(retryTask))
    }

    /**
     * Takes 1 for loading, 2 for completed, 3 for failed and 4 for empty, and ignores any other
     * value. Each visible state sets every child's visibility, so nothing from a prior state stays
     * shown.
     */
    fun setStatus(status: Int) {
        when (status) {
            // loading
            1 -> {
                visibility = VISIBLE
                progressBar.visibility = VISIBLE
                statusText.visibility = GONE
                retryButton.visibility = GONE
                emptyImage.visibility = GONE
                emptyText.visibility = GONE
                statusText.setText(R.string.text_loading)
                retryButton.isEnabled = false
            }
            // completed
            2 -> visibility = GONE
            // failed
            3 -> {
                visibility = VISIBLE
                progressBar.visibility = GONE
                statusText.visibility = VISIBLE
                retryButton.visibility = VISIBLE
                emptyImage.visibility = GONE
                emptyText.visibility = GONE
                statusText.setText(R.string.text_load_failed)
                retryButton.isEnabled = true
            }
            // empty
            4 -> {
                visibility = VISIBLE
                progressBar.visibility = GONE
                statusText.visibility = GONE
                retryButton.visibility = GONE
                emptyImage.visibility = VISIBLE
                emptyText.visibility = VISIBLE
                // statusText is hidden in this state, so the text on screen is emptyText, which
                // this method never sets.
                statusText.setText(R.string.text_load_empty)
                retryButton.isEnabled = false
            }
        }
    }

    /**
     * Nested rather than inner, so it holds only the Runnable and no reference to the view.
     */
    class RetryClickListener(private val retryTask: Runnable) : OnClickListener {
        override fun onClick(view: View?) {
            retryTask.run()
        }
    }

}
