/*
 * Tests the sign-in screen from app launch onward. Each test agrees to the protocol, launches the
 * app, and waits for the default site's name before acting. Tests cover password sign-in through
 * hospital choice to the workbench, a refused password, the keyboard Done action with and without
 * the agreement checkbox, and SMS sign-in for unapproved accounts, which leads through a dialog to
 * the authorization form. `toastText` reads a toast whether its text was set directly or through a
 * custom view.
 */
package com.vallanex.cssd.ui.activity.login

import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import app.net.api.SessionStore
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.hospital.HospitalChoiceActivity
import com.vallanex.cssd.ui.activity.main.MainActivity
import com.vallanex.cssd.ui.activity.splash.launch
import com.vallanex.cssd.ui.activity.splash.next
import com.vallanex.cssd.ui.activity.splash.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LoginActivityTest : ServerTest() {

    /**
     * Set in `openSignIn` before each test. The helpers below read views from it.
     */
    private lateinit var login: LoginActivity

    private fun text(id: Int, value: String) = login.findViewById<EditText>(id)!!.setText(value)

    private fun tap(id: Int) = login.findViewById<View>(id)!!.performClick()

    @Before
    fun openSignIn() {
        // This is set before launch, so the launch does not stop on the agreement.
        SessionStore.setProtocolAgreed()
        login = launch().next()
        // The site text appears only after the site list loads. Typing before then could act on no
        // site.
        waitUntil { login.findViewById<TextView>(R.id.siteText)!!.text == "North Site" }
    }

    private fun signInWithPassword(userName: String, password: String) {
        text(R.id.nameEdit, userName)
        text(R.id.passwordEdit, password)
        // The checkbox is the agreement on this screen. Sign-in proceeds only when it is ticked.
        tap(R.id.protocolCheck)
        tap(R.id.loginButton)
    }

    @Test
    fun signInChoosesAHospitalAndOpensTheWorkbench() {
        signInWithPassword("alice", "123456")

        val choice = login.next<HospitalChoiceActivity>()
        val hospitals = choice.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Waiting for a second bound row shows that the hospital list has loaded.
        waitUntil { hospitals.findViewHolderForAdapterPosition(1) != null }
        hospitals.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val main = choice.next<MainActivity>()
        waitUntil { main.findViewById<TextView>(R.id.hospitalText)?.text == SessionStore.hospital?.name }
        // The first row is the first hospital in the user's list, and the screen saves it in
        // `SessionStore`.
        assertEquals(SessionStore.userInfo!!.hospitals[0], SessionStore.hospital)
    }

    @Test
    fun refusedSignInShowsTheServersMessage() {
        signInWithPassword("alice", "wrong")

        waitUntil { ShadowToast.shownToastCount() > 0 }
        // The toast shows the server's message text, not a fixed local string.
        assertEquals("Wrong user name or password", toastText())
    }

    @Test
    fun keyboardDoneSignsInOnlyOnceTheAgreementIsAccepted() {
        text(R.id.nameEdit, "alice")
        text(R.id.passwordEdit, "123456")
        login.findViewById<EditText>(R.id.passwordEdit)!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Without the agreement, Done must not start a sign-in, so no dialog is showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)

        tap(R.id.protocolCheck)
        login.findViewById<EditText>(R.id.passwordEdit)!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // `next` here expects the hospital choice screen, which shows that the same action now
        // signed in.
        login.next<HospitalChoiceActivity>()
    }

    /** Signs in by SMS code as [phone], whose account is not approved, and re-edits its details from the dialog. */
    private fun reEditUnapproved(phone: String): AuthorizationActivity {
        // Switches the screen to sign-in by phone and SMS code.
        tap(R.id.changeText)
        text(R.id.phoneNumberEdit, phone)
        tap(R.id.requestSmsText)
        // The code request is sent off the main thread. Waiting until the server holds a code for
        // site 1 and this phone avoids reading a null code.
        waitUntil { server.smsCode(1, phone) != null }
        text(R.id.smsEdit, server.smsCode(1, phone))
        tap(R.id.protocolCheck)
        tap(R.id.loginButton)

        // An unapproved account gets a dialog instead of the next screen. Its positive button
        // opens the form to re-edit the details.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The type of `next` is taken from the return type, so this expects an
        // `AuthorizationActivity` to have started.
        return login.next()
    }

    @Test
    fun accountUnderReviewReachesTheAuthorizationForm() {
        val form = reEditUnapproved("13800000002")
        // The form is filled from the server's record for this account.
        assertEquals("City Hospital", form.findViewById<EditText>(R.id.hospitalEdit)!!.text.toString())
        assertEquals(R.id.maleRadio, form.findViewById<RadioGroup>(R.id.genderRadioGroup)!!.checkedRadioButtonId)
    }

    @Test
    fun refusedAccountReEditsItsDetails() {
        val form = reEditUnapproved("13800000003")
        assertEquals("East Hospital", form.findViewById<EditText>(R.id.hospitalEdit)!!.text.toString())
        assertEquals(R.id.femaleRadio, form.findViewById<RadioGroup>(R.id.genderRadioGroup)!!.checkedRadioButtonId)
    }

    /**
     * An empty or missing plain text falls back to the message view of a custom-view toast. This
     * fails if neither is present.
     */
    private fun toastText(): String = ShadowToast.getTextOfLatestToast()?.toString()?.ifEmpty { null }
        ?: ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
}
