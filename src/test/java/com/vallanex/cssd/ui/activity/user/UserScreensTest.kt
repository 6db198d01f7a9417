/*
 * Tests the account screens against the test server: the profile, name and gender editing, the
 * password change, and the shipping address list and form. Each test builds its screen with
 * Robolectric after signInAlice has run and acts on the views. It then waits for the screen to
 * finish or for a reply to show. Finally it reads the account or the addresses back through
 * ApiService with runBlocking to confirm that the server holds the change. The address tests
 * depend on the account having exactly one address at the start.
 */
package com.vallanex.cssd.ui.activity.user

import com.vallanex.cssd.ui.activity.waitUntil
import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.net.api.ApiService
import app.net.api.SessionStore
import com.allen.library.SuperTextView
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Gender
import com.vallanex.cssd.net.model.response.ShippingAddress
import com.vallanex.cssd.repository.ServerTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Profile, name, gender, password and shipping-address screens, signed in as alice. */
class UserScreensTest : ServerTest() {
    /**
     * A getter, so each use fetches the current test application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun signInAlice() = signIn("alice", "123456")

    /** The title bar's right item (save). */
    private fun Activity.save() = findViewById<TitleBar>(R.id.titleBar).getChildAt(2).performClick()

    /**
     * Blocks until the server returns the account's addresses, so changes can be checked after a
     * screen has finished.
     */
    private fun addresses() = runBlocking { ApiService.getShippingAddresses() }.data

    private fun RecyclerView.row(position: Int) = run {
        // Idling first lets the RecyclerView lay out the rows the adapter just reported, so the
        // view holder exists. The !! fails the test if it still does not.
        shadowOf(Looper.getMainLooper()).idle()
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun profileShowsTheMaskedPhoneNameAndGender() {
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val name = activity.findViewById<SuperTextView>(R.id.nameText)
        waitUntil { name.rightTextView.text.toString() == "Alice" }
        // The phone is shown with its middle four digits replaced by stars.
        assertEquals("138****0001", activity.findViewById<SuperTextView>(R.id.phoneText).rightTextView.text.toString())
        assertEquals("Female", activity.findViewById<SuperTextView>(R.id.genderText).rightTextView.text.toString())
    }

    @Test
    fun savingANameUpdatesTheAccount() {
        val intent = NameEditActivity.createIntent(context, "Alice")
        val activity = Robolectric.buildActivity(NameEditActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.nameEdit).setText("Alicia")
        activity.save()
        // The screen finishes only after the save request is answered, hence the wait before
        // checking the result.
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Alicia", runBlocking { ApiService.getCloudUserInfo() }.data.name)
    }

    @Test
    fun tappingAGenderUpdatesTheAccount() {
        // The current profile is stored first, so the gender screen can tick the stored gender
        // when it opens.
        SessionStore.saveCloudUserInfo(runBlocking { ApiService.getCloudUserInfo() }.data)
        val activity = Robolectric.buildActivity(GenderEditActivity::class.java).setup().get()
        assertTrue(activity.findViewById<SuperTextView>(R.id.femaleText).checkBox.isChecked)
        activity.findViewById<SuperTextView>(R.id.maleText).performClick()
        waitUntil { activity.isFinishing }
        // The new gender is returned as a Serializable under new_gender.result, and it is also
        // saved on the server.
        assertEquals(Gender.MALE, shadowOf(activity).resultIntent.getSerializableExtra("new_gender.result"))
        assertEquals(Gender.MALE, runBlocking { ApiService.getCloudUserInfo() }.data.gender)
    }

    @Test
    fun aWrongOldPasswordShowsTheServerMessage() {
        val activity = Robolectric.buildActivity(PasswordUpdateActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.oldPasswordEdit).setText("000000")
        activity.findViewById<EditText>(R.id.newPasswordEdit).setText("abcdef")
        activity.findViewById<EditText>(R.id.confirmPasswordEdit).setText("abcdef")
        activity.save()
        // The server's rejection is shown in an alert carrying the server's own message, and the
        // screen stays open.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("Wrong old password", message.text.toString())
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun choosingAnAddressReturnsIt() {
        val intent = AddressActivity.createIntent(context, AddressActivity.Mode.CHOOSE)
        val activity = Robolectric.buildActivity(AddressActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 1 }
        list.row(0).performClick()
        // In CHOOSE mode a row tap finishes the screen at once with the address, so no wait is
        // needed.
        assertTrue(activity.isFinishing)
        val chosen = shadowOf(activity).resultIntent.getParcelableExtra<ShippingAddress>(AddressActivity.RESULT_ADDRESS)!!
        assertEquals("1 Lake Road", chosen.line1)
    }

    @Test
    fun addingAnAddressWithARegionFromThePicker() {
        val intent = AddressAdditionActivity.createIntent(context, null)
        val activity = Robolectric.buildActivity(AddressAdditionActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.nameEdit).setText("Alice")
        activity.findViewById<EditText>(R.id.numberEdit).setText("13900000009")
        activity.findViewById<TextView>(R.id.regionText).performClick()
        // the picker's confirm item takes the first province, city and district
        val views = ArrayList<android.view.View>()
        // Flag 1 is View.FIND_VIEWS_WITH_TEXT: every view whose text is the system OK label is
        // collected, and the last one found is clicked as the picker's confirm.
        activity.window.decorView.findViewsWithText(views, context.getString(android.R.string.ok), 1)
        views.last().performClick()
        // The region text joins the province, city and district with spaces.
        assertEquals("Beijing Beijing Dongcheng", activity.findViewById<TextView>(R.id.regionText).text.toString())
        activity.findViewById<EditText>(R.id.addressEdit).setText("2 Park Street")
        activity.findViewById<android.view.View>(R.id.saveButton).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The new address is found by its line1, and its district matches the region picked.
        assertEquals("Dongcheng", addresses().single { it.line1 == "2 Park Street" }.district)
    }

    @Test
    fun editingAnAddressSavesIt() {
        // Passing an existing address instead of null makes the form edit it. single() requires
        // exactly one address to exist.
        val intent = AddressAdditionActivity.createIntent(context, addresses().single())
        val activity = Robolectric.buildActivity(AddressAdditionActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.addressEdit).setText("3 Hill Road")
        activity.findViewById<android.view.View>(R.id.saveButton).performClick()
        waitUntil { activity.isFinishing }
        // Still exactly one address afterwards, so the save replaced it rather than adding a
        // second.
        assertEquals("3 Hill Road", addresses().single().line1)
    }

    @Test
    fun deletingAnAddressFromItsLongPressMenu() {
        val activity = Robolectric.buildActivity(AddressActivity::class.java, AddressActivity.createIntent(context)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 1 }
        // A long press opens a menu dialog, and its deleteText item removes the address on the
        // server and the row from the list.
        list.row(0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.deleteText).performClick()
        waitUntil { list.adapter!!.itemCount == 0 }
        assertTrue(addresses().isEmpty())
    }
}
