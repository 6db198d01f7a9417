/*
 * Exercises the form for adding a recycling. Choosing a department reloads its package types,
 * counters pick quantities, and the search and type filters narrow the list. Commit passes a
 * LocalRecycling to the confirm screen. The tests also check that a department changed quickly
 * ends on the packages of the last pick, and that a choice saved as a named template can be opened
 * again from the overview or deleted. Every test starts from open; names reads the row titles, and
 * add taps a counter's plus with a raw touch event.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.mcxtzhang.lib.AnimShopButton
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.row
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.waitUntil
import com.vallanex.cssd.ui.dialog.RecyclingTemplateSelectDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class RecyclingAdditionActivityTest : ServerTest() {

    /** Signed in as alice, the form for her first department once its package types are in. */
    private fun open(): RecyclingAdditionActivity {
        signIn("alice", "123456")
        // A null extra opens an empty form rather than a form filled from a draft.
        val screen = Robolectric.buildActivity(RecyclingAdditionActivity::class.java,
                RecyclingAdditionActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get()
        // Waiting on the exact titles rather than on a count keeps the test from running against
        // another department's types.
        waitUntil { screen.findViewById<RecyclerView>(R.id.recyclerView).names() == listOf("Basic surgery set", "Dressing pack") }
        return screen
    }

    @Test
    fun countsPackagesOfADepartmentFindsThemByNameAndTypeAndGoesOnToConfirm() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val count = screen.findViewById<TextView>(R.id.countText)
        // the second department has the surgery set and the scope kit
        screen.findViewById<View>(R.id.departmentText).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L)
        waitUntil { list.names() == listOf("Basic surgery set", "Scope kit") }

        // Two taps on row 1 and one tap on row 0 give three packages in all, and commit later
        // lists the counts as 1 and 2 in row order.
        list.add(1)
        list.add(1)
        list.add(0)
        assertEquals("3 packages chosen", count.text.toString())
        // Searching "Scope" leaves only the kit, and clearing the text brings back the full list
        // before the type filter is tried.
        screen.findViewById<EditText>(R.id.searchEdit).setText("Scope")
        assertEquals(listOf("Scope kit"), list.names())
        screen.findViewById<EditText>(R.id.searchEdit).setText("")
        screen.findViewById<View>(R.id.typeText).performClick() // All types, Set, Kit
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L)
        assertEquals(listOf("Basic surgery set"), list.names())

        // The Set filter hides the scope kit but does not drop it from the choice, so both counts
        // reach the confirm screen.
        screen.findViewById<View>(R.id.commitButton).performClick()
        // The confirm screen is started within the click, so the intent is read without a wait.
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(RecyclingAdditionConfirmActivity::class.java.name, started.component!!.className)
        val recycling = started.getParcelableExtra<LocalRecycling>("local_recycling.extra")!!
        assertEquals("ICU", recycling.department.name)
        // Counts come out in list order: one surgery set, then two scope kits.
        assertEquals(listOf(1, 2), recycling.labeledCountablePackageTypeList.map { it.countablePackageType.count })
    }

    @Test
    fun aDepartmentPickedWhileTheLastOneLoadsGetsItsOwnPackages() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // ICU, then straight back to Surgery before ICU's package types are in
        for (department in listOf(1, 0)) {
            screen.findViewById<View>(R.id.departmentText).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, department, department.toLong())
        }
        waitUntil { list.names() == listOf("Basic surgery set", "Dressing pack") }
        assertEquals("Surgery", screen.findViewById<TextView>(R.id.departmentText).text.toString())
    }

    @Test
    fun savesTheChoiceAsATemplateClearsItAndTheTemplateIsPickedOrDeleted() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        list.add(1)

        // countImage opens a sheet fragment tagged "selected_package_type.tag" that lists the
        // chosen types.
        screen.findViewById<View>(R.id.countImage).performClick()
        waitUntil { screen.supportFragmentManager.findFragmentByTag("selected_package_type.tag")?.view != null }
        val sheet = screen.supportFragmentManager.findFragmentByTag("selected_package_type.tag")!!.requireView()
        // A single chosen package shows as "1 packages", with no singular form.
        assertEquals("1 packages", sheet.findViewById<TextView>(R.id.countText).text.toString())
        sheet.findViewById<View>(R.id.saveText).performClick()
        val nameDialog = ShadowDialog.getLatestDialog() as MaterialDialog
        nameDialog.getInputField().setText("Morning")
        // Naming the template and confirming saves it, and the toast waited on below is the only
        // check that the save succeeded.
        nameDialog.getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil { lastToast() == "The template is saved" }
        // Clear on the sheet resets the form's total to zero.
        sheet.findViewById<View>(R.id.clearText).performClick()
        waitUntil { screen.findViewById<TextView>(R.id.countText).text.toString() == "0 packages chosen" }

        // The overview is a separate activity built in the same test, and the saved template
        // reaches it through its template button.
        val recycling = Robolectric.buildActivity(RecyclingActivity::class.java).setup().get()
        recycling.findViewById<View>(R.id.templateButton).performClick()
        val templates = waitForTemplates(recycling)
        // The template is listed under its name followed by its department in parentheses.
        assertEquals("Morning (Surgery)", templates.rowText(0, R.id.nameText))
        templates.row(0).performClick()
        val started = shadowOf(recycling).nextStartedActivity
        assertEquals(RecyclingAdditionActivity::class.java.name, started.component!!.className)
        // Picking the template starts the form with the template's single count of one.
        assertEquals(listOf(1), started.getParcelableExtra<LocalRecycling>("local_recycling.extra")!!
                .labeledCountablePackageTypeList.map { it.countablePackageType.count })
        // The picker must be gone before the template button is pressed again, so waitForTemplates
        // then finds only one picker.
        waitUntil { recycling.supportFragmentManager.fragments.none { it is RecyclingTemplateSelectDialogFragment } }

        recycling.findViewById<View>(R.id.templateButton).performClick()
        waitForTemplates(recycling).row(0).findViewById<View>(R.id.deleteImage).performClick()
        waitUntil { lastToast() == "The template is deleted" }
    }

    /**
     * Waits until the picker fragment has a view, and single fails if more than one picker is
     * attached.
     */
    private fun waitForTemplates(screen: RecyclingActivity): RecyclerView {
        waitUntil { screen.supportFragmentManager.fragments.any { it is RecyclingTemplateSelectDialogFragment && it.view != null } }
        return screen.supportFragmentManager.fragments.single { it is RecyclingTemplateSelectDialogFragment }
                .requireView().findViewById(R.id.recyclerView)
    }

    /**
     * mapNotNull leaves out rows without titleText instead of counting them as null.
     */
    private fun RecyclerView.names(): List<String> =
            (0 until adapter!!.itemCount).mapNotNull { row(it).findViewById<TextView>(R.id.titleText)?.text?.toString() }

    /** Taps the plus of the counter in row [position]. */
    private fun RecyclerView.add(position: Int) {
        // A single ACTION_UP is sent one pixel inside the right edge, at mid-height, where the
        // plus sits. That event alone is enough for the button to count one tap.
        val button = row(position).findViewById<AnimShopButton>(R.id.countButton)
        val time = SystemClock.uptimeMillis()
        button.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, button.width - 1f, button.height / 2f, 0))
    }
}
