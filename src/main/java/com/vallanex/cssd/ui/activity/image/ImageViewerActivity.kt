/*
 * Shows a swipeable list of image URIs with a page counter. The list and the starting page arrive
 * as intent extras built by newIntent. prepare copies them into imageUris before initViews gives
 * that same list to the pager adapter. Each page change rewrites the counter text. The list is
 * also written into the saved-state bundle, so a recreated activity reloads it from there instead
 * of from the intent.
 */
package com.vallanex.cssd.ui.activity.image

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.adapter.ImagePagerAdapter
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.common.CommonActivity
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

class ImageViewerActivity : CommonActivity() {

    private var currentPosition = 0
    private val imageUris: MutableList<Uri> = mutableListOf()

    /**
     * On first creation the list and position come from the intent. After recreation only the list
     * is read back from the saved bundle, so currentPosition keeps its default of 0.
     */
    override fun prepare(bundle: Bundle?) {
        if (bundle == null) {
            intent.getParcelableArrayListExtra<Uri>(EXTRA_IMAGE_LIST_NAME)?.let {
                this.imageUris.addAll(it)
            }
            this.currentPosition = intent.getIntExtra(EXTRA_CURRENT_POSITION_NAME, 0)
        } else if (bundle.containsKey(EXTRA_IMAGE_LIST_NAME)) {
            bundle.getParcelableArrayList<Uri>(EXTRA_IMAGE_LIST_NAME)?.let {
                this.imageUris.addAll(it)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_image_viewer

    override fun initViews() {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = ImagePagerAdapter(imageUris)
        if (imageUris.isNotEmpty()) {
            // The counter is set here directly because the page listener is attached afterwards
            // and is not called for this first selection.
            viewPager.currentItem = max(min(currentPosition, imageUris.size), 0)
            updateCountText(viewPager.currentItem)
        }
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    updateCountText(position)
                }
            })
    }

    override fun initData() {
    }

    private fun updateCountText(position: Int) {
        val countTextView = findViewById<TextView>(R.id.countText)
        // Positions are zero-based, so the first of three pages passes 1 and 3 to the format
        // string.
        countTextView.text =
            StringUtils.getString(R.string.format_image_viewer_count, position + 1, imageUris.size)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees Glide's in-memory image cache when the viewer is destroyed.
        Glide.get(this).clearMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(EXTRA_IMAGE_LIST_NAME, ArrayList(imageUris))
    }

    companion object ImageViewerLauncher {
        private const val EXTRA_IMAGE_LIST_NAME = "image_uri_list.extra"
        private const val EXTRA_CURRENT_POSITION_NAME = "current_position.extra"

        fun newIntent(context: Context, imageUriList: List<Uri>, position: Int): Intent {
            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_LIST_NAME, ArrayList(imageUriList))
            intent.putExtra(EXTRA_CURRENT_POSITION_NAME, position)
            return intent
        }
    }
}
