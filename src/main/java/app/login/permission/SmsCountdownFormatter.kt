/*
 * Formats a countdown's remaining milliseconds as whole seconds in the SMS countdown string.
 */
package app.login.permission

import com.vallanex.cssd.R
import com.blankj.utilcode.util.StringUtils
import wang.mycroft.countdowntextview.CountDownTextView

object SmsCountdownFormatter : CountDownTextView.Formatter {

    override fun format(millis: Long): CharSequence {
        // Integer division truncates, so 59999 ms shows as 59.
        return StringUtils.getString(R.string.format_login_sms_countdown, millis / 1000)
    }
}
