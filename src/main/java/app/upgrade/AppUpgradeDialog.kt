/*
 * Full-screen upgrade prompt that shows a version name and description passed through newInstance.
 * The two strings go into the arguments Bundle. onCreate reads them from the arguments on first
 * creation and from saved state after recreation, and onSaveInstanceState writes them back under
 * the same keys. Both values must be non-null or the !! reads throw. Tapping outside the card or
 * pressing the update button dismisses the dialog.
 */
package app.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.upgrade.base.BaseFullScreenDialog
import com.vallanex.cssd.R
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.StringUtils

class AppUpgradeDialog : BaseFullScreenDialog() {
    private lateinit var versionName: String
    private lateinit var description: String

    companion object {
        fun newInstance(versionName: String, description: String): AppUpgradeDialog {
            val dialog = AppUpgradeDialog()
            dialog.arguments = bundleOf(
                *arrayOf(
                    Pair("version_name.args", versionName),
                    Pair("description.args", description)
                )
            )
            // With isCancelable true, back press can also dismiss the dialog.
            dialog.isCancelable = true
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null savedInstanceState means first creation, so the values come from newInstance's
        // arguments. The keys must match those used in newInstance and onSaveInstanceState.
        if (savedInstanceState == null) {
            versionName = arguments!!.getString("version_name.args")!!
            description = arguments!!.getString("description.args")!!
        } else {
            versionName = savedInstanceState.getString("version_name.args")!!
            description = savedInstanceState.getString("description.args")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_upgrade, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These writes feed the else branch of onCreate when the dialog is recreated.
        outState.putString("version_name.args", versionName)
        outState.putString("description.args", description)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap on the full-screen FrameLayout around the card closes the dialog.
        requireView().findViewById<FrameLayout>(R.id.container).setOnClickListener {
            dismiss()
        }
        // Giving the card its own listener keeps taps inside it from reaching the outer container,
        // so only taps outside the card run dismiss().
        requireView().findViewById<CardView>(R.id.contentContainer).setOnClickListener {
            // ignore
        }

        // The title and button labels come from string resources. Only version and description
        // vary per call.
        requireView().findViewById<TextView>(R.id.titleText).text =
            StringUtils.getString(R.string.text_title_pre_upgrade)
        requireView().findViewById<TextView>(R.id.versionText).text = versionName
        requireView().findViewById<TextView>(R.id.contentText).text = description

        val updateButton = requireView().findViewById<Button>(R.id.updateButton)
        updateButton.text = StringUtils.getString(R.string.text_button_pre_upgrade)
        // The update button only dismisses; nothing else runs from this dialog.
        updateButton.setOnClickListener {
            dismiss()
        }
    }
}
