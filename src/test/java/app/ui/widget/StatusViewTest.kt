/*
 * Checks that after status 2, a following status of 3 or 4 leaves the status view visible, both
 * for a Gloading holder wrapping a FrameLayout and for a PageStatusView.
 */
package app.ui.widget

import android.view.View
import android.widget.FrameLayout
import com.billy.android.loading.Gloading
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatusViewTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aFailedOrEmptyLoadAfterACompletedOneShowsItsStatus() {
        val holder = Gloading.from(LoadStatusViewFactory).wrap(FrameLayout(context))
        holder.withRetry {}
        val page = PageStatusView(context, Runnable {})
        // Each pass starts from 2 again, so both 3 and 4 are checked as the status that follows 2.
        for (status in listOf(3, 4)) {
            holder.showLoadingStatus(2)
            holder.showLoadingStatus(status)
            // Index 1 is the child the holder adds after the wrapped content.
            assertEquals(View.VISIBLE, holder.wrapper.getChildAt(1).visibility)
            page.setStatus(2)
            page.setStatus(status)
            assertEquals(View.VISIBLE, page.visibility)
        }
    }
}
