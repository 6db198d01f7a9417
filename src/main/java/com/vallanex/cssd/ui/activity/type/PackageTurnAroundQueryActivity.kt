/*
 * Shows a form prefilled with a turn-around id and a package instance status, and returns the
 * edited values to the calling activity. The launch extras are read in initViews. The commit
 * button packs the parsed id and the chosen status into a result intent, while the back button
 * returns a cancelled result with no data.
 */
package com.vallanex.cssd.ui.activity.type

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.adapter.list.PackageInstanceStatusAdapter
import app.ui.widget.ViewListenerAdapter
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.common.CommonActivity
import kotlinx.android.synthetic.main.activity_package_turn_around_query.*
import numbers.NumberParser

class PackageTurnAroundQueryActivity: CommonActivity() {

    companion object {
        private const val TURN_AROUND_ID = "turn_around_id.extra"
        private const val STATUS = "status.extra"
        private const val TURN_AROUND_ID_RESULT = "turn_around_id.result"
        private const val STATUS_RESULT = "status.result"

        /**
         * A turnAroundId of 0 leaves the field blank, and a status of -1 selects the spinner's
         * first entry.
         */
        fun createIntent(context: Context, turnAroundId: Long, status: Int): Intent {
            return Intent(context, PackageTurnAroundQueryActivity::class.java)
                .putExtra(TURN_AROUND_ID, turnAroundId)
                .putExtra(STATUS, status)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_package_turn_around_query

    override fun prepare(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object: ViewListenerAdapter() {
            override fun onLeftClick(view: View?) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        })

        val turnAroundId = intent.getLongExtra(TURN_AROUND_ID, 0)
        // The spinner's first entry stands for "no status", so positions are shifted by one
        val spinnerIndex = intent.getIntExtra(STATUS, 0) + 1
        if (turnAroundId != 0L) {
            turnAroundIdEdit.setText(turnAroundId.toString())
        }
        statusSpinner.adapter = PackageInstanceStatusAdapter(this)
        statusSpinner.setSelection(spinnerIndex)

        commitButton.setOnClickListener {
            submitResult()
        }
    }

    private fun submitResult() {
        val intent = Intent()
        // The text without blanks is parsed with 0L given as the default value.
        intent.putExtra(TURN_AROUND_ID_RESULT, NumberParser.toLong(turnAroundIdEdit.textWithoutBlanks, 0L))
        // Subtracting one undoes the shift applied in initViews, so the first entry comes back as
        // -1.
        intent.putExtra(STATUS_RESULT, statusSpinner.selectedItemPosition - 1)
        setResult(Activity.RESULT_OK, intent)
        finish()
        // Called after finish to replace the closing animation with a fade-out.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun initData() {

    }

}
