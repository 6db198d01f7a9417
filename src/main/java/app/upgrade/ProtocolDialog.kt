/*
 * Shows a full-screen agreement prompt and reports the user's choice to a ProtocolListener. Its
 * text links to the user protocol and privacy protocol screens. The init block builds that text as
 * one span sequence: a plain lead-in, a clickable user-protocol part, a connector, a clickable
 * privacy part, and a closing part. Each button reports agreed as true or false.
 */
package app.upgrade

import android.app.Dialog
import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.activity.protocol.PrivacyProtocolActivity
import com.vallanex.cssd.ui.activity.protocol.UserProtocolActivity
import com.vallanex.cssd.ui.activity.splash.SplashActivity

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils

class ProtocolDialog(context: Context, private val listener: ProtocolListener) :
    Dialog(context, R.style.FullScreenDialogStyle) {

    init {
        setContentView(R.layout.dialog_protocol)

        val contentText = findViewById<TextView>(R.id.contentText)
        val linkTextSize = context.resources.getDimensionPixelSize(R.dimen.common_text_size)
        val linkColor = ColorUtils.getColor(R.color.color_text_about_contact_phone)
        // SpanUtils style setters apply to the segment appended just before them. So each
        // setFontSize, setForegroundColor and setClickSpan group styles only the link text above
        // it, and the plain parts keep the default style.
        val builder = SpanUtils.with(contentText).apply {
            append(StringUtils.getString(R.string.text_dialog_protocol_content_start))
            append(StringUtils.getString(R.string.text_dialog_protocol_content_user_protocol))
            // false means the size is in pixels, which matches getDimensionPixelSize.
            setFontSize(linkTextSize, false)
            setForegroundColor(linkColor)
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Each link starts its activity from the dialog's context.
                    context.startActivity(UserProtocolActivity.createIntent(context))
                }
            })
            append(StringUtils.getString(R.string.text_dialog_protocol_content_and))
            append(StringUtils.getString(R.string.text_dialog_protocol_content_privacy_protocol))
            setFontSize(linkTextSize, false)
            setForegroundColor(linkColor)
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(PrivacyProtocolActivity.createIntent(context))
                }
            })
            append(StringUtils.getString(R.string.text_dialog_protocol_content_end))
        }
        // The builder was made with contentText, so create() writes the built text into that view.
        builder.create()

        val cancelButton = findViewById<View>(R.id.cancelButton)
        val okButton = findViewById<View>(R.id.okButton)
        // The result is reported before dismiss.
        cancelButton.setOnClickListener {
            listener.onResult(false)
            dismiss()
        }
        okButton.setOnClickListener {
            listener.onResult(true)
            dismiss()
        }
    }

    /**
     * Only the two buttons call onResult: true for OK, false for cancel. Other ways of dismissing,
     * such as the back key, do not call it.
     */
    interface ProtocolListener {
        fun onResult(agreed: Boolean)
    }

}
