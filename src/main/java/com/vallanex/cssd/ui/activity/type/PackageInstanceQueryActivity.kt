/*
 * Presents a query form for package instances, prefilled from the launching intent, and hands the
 * entered filters back to the caller as an activity result. The instance and turnaround ids treat
 * 0 as empty: a 0 extra leaves the field blank, and fields are returned through
 * NumberParser.toLong with 0 as the fallback value. The status is shifted by one in each direction
 * between the caller's value and the spinner position. The commit button is hidden while the soft
 * keyboard is up.
 */
package com.vallanex.cssd.ui.activity.type

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.common.CommonActivity
import app.ui.widget.ViewListenerAdapter
import app.adapter.list.PackageInstanceStatusAdapter
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_package_instance_query.*
import numbers.NumberParser

class PackageInstanceQueryActivity : CommonActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_package_instance_query
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View?) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        })

        val instanceId = intent.getLongExtra(INSTANCE_ID_EXTRA, 0)
        val turnAroundId = intent.getLongExtra(TURN_AROUND_ID_EXTRA, 0)
        // Caller status 0 selects spinner position 1; a missing extra defaults to 0 and so also
        // lands on position 1.
        val spinnerIndex = intent.getIntExtra(STATUS_EXTRA, 0) + 1

        if (instanceId != 0L) {
            instanceIdEdit.setText(instanceId.toString())
        }
        if (turnAroundId != 0L) {
            turnAroundIdEdit.setText(turnAroundId.toString())
        }

        statusSpinner.adapter = PackageInstanceStatusAdapter(this)
        statusSpinner.setSelection(spinnerIndex)
        commitButton.setOnClickListener { returnResult() }

        KeyboardUtils.registerSoftInputChangedListener(this, keyboardListener)
    }

    override fun initData() {

    }

    override fun prepare(bundle: Bundle?) {

    }

    /**
     * Hides the commit button while the keyboard is up and, if the turnaround field has focus,
     * scrolls down to its bottom edge. Showing the button again is posted to the button's queue
     * rather than done at once.
     */
    private val keyboardListener = object : KeyboardUtils.OnSoftInputChangedListener {
        override fun onSoftInputChanged(height: Int) {
            if (height > 0) {
                // 键盘显示
                commitButton.visibility = View.GONE
                if (turnAroundIdEdit.hasFocus()) {
                    nestedScrollView.scrollTo(0, turnAroundIdEdit.bottom)
                }
            } else {
                // 键盘隐藏
                commitButton.post {
                    commitButton.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun returnResult() {
        // Fields are read with blanks removed and parsed with 0 as the fallback, so an empty field
        // reports 0, the same value that leaves a field blank on the way in.
        val intent = Intent().apply {
            putExtra(
                INSTANCE_ID_RESULT,
                NumberParser
                    .toLong(
                        instanceIdEdit.getTextWithoutBlanks(),
                        0
                    )
            )
            putExtra(
                TURN_AROUND_ID_RESULT,
                NumberParser
                    .toLong(
                        turnAroundIdEdit.getTextWithoutBlanks(),
                        0
                    )
            )
            // Undoes the +1 applied in initViews: spinner position 1 returns status 0, and
            // position 0 returns -1.
            putExtra(STATUS_RESULT, statusSpinner.selectedItemPosition - 1)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    /**
     * Back goes through the dispatcher without setting a result, so the caller sees the default
     * RESULT_CANCELED, with the same fade-out as a commit.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    companion object Launcher {
        const val INSTANCE_ID_EXTRA = "instance_id.extra"
        const val TURN_AROUND_ID_EXTRA = "turn_around_id.extra"
        const val STATUS_EXTRA = "status.extra"

        const val INSTANCE_ID_RESULT = "instance_id.result"
        const val TURN_AROUND_ID_RESULT = "turn_around_id.result"
        const val STATUS_RESULT = "status.result"

        fun createIntent(context: Context, instanceId: Long, turnAroundId: Long, status: Int)
                : Intent {
            return Intent(context, PackageInstanceQueryActivity::class.java).apply {
                putExtra(INSTANCE_ID_EXTRA, instanceId)
                putExtra(TURN_AROUND_ID_EXTRA, turnAroundId)
                putExtra(STATUS_EXTRA, status)
            }
        }
    }
}
