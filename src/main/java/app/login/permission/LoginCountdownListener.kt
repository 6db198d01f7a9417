/*
 * Holds a login activity as a countdown listener; its class body is empty.
 */
package app.login.permission

import com.vallanex.cssd.ui.activity.login.LoginActivity
import wang.mycroft.countdowntextview.CountDownTextView

class LoginCountdownListener(private val activity: LoginActivity) : CountDownTextView.OnCountDownListener
