/*
 * Checks that the image viewer opens on the tapped image and that its counter follows the pager.
 * The counter is one-based: index 1 of three images shows "2 / 3".
 */
package com.vallanex.cssd.ui.activity.image

import android.net.Uri
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class ImageViewerActivityTest : ServerTest() {

    @Test
    fun pagesThroughTheImagesFromTheOneTapped() {
        // The image URL points at the test server, so loading it needs no sign-in or network.
        val image = Uri.parse(server.baseUrl() + "/api/Common/LoadImage?url=seed/stain.png")
        // The same URI three times gives three pages, opened at index 1.
        val intent = ImageViewerActivity.newIntent(RuntimeEnvironment.getApplication(), listOf(image, image, image), 1)
        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
        val pager = viewer.findViewById<ViewPager>(R.id.viewPager)
        val count = viewer.findViewById<TextView>(R.id.countText)
        assertEquals(1, pager.currentItem)
        assertEquals("2 / 3", count.text.toString())

        // Setting the page changes the counter at once, with no waiting.
        pager.currentItem = 2
        assertEquals("3 / 3", count.text.toString())
    }
}
