/*
 * Tests the complaint list screen against the test server. The tests count rows per tab, check the
 * add button and the create grant, keep a local draft at the top of the list, delete it, and keep
 * it visible when the server is down. Drafts are written directly into the Room database the
 * screen reads. The local `waitUntil` idles the looper in 50 ms steps for up to 10 s.
 * `clickDialogOk` confirms the latest alert dialog, which the delete flow shows.
 */
package com.vallanex.cssd.ui.activity.complaint

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.room.CoroutinesRoom
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.data.ComplaintDaoImpl
import app.data.ComplaintInsertCallable
import app.net.api.SessionStore
import app.ui.widget.StatusView
import com.vallanex.cssd.R
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.net.model.response.ComplaintCategory
import com.vallanex.cssd.net.model.save.LocalComplaint
import com.vallanex.cssd.repository.ServerTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Idles the main looper until [done] holds: the screens' requests run on IO threads. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // The check runs before each step, so the timeout throws even while the looper still has
        // work to do.
        if (System.currentTimeMillis() > end) throw AssertionError("not reached within 10 s")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

fun clickDialogOk() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // Idling runs the work the button posts before the test continues.
    shadowOf(Looper.getMainLooper()).idle()
}

class ComplaintActivityTest : ServerTest() {
    /** The list of the page shown (FragmentPagerAdapter tags its pages by pager id and position). */
    private fun ComplaintActivity.list(): RecyclerView {
        val pager = findViewById<ViewPager>(R.id.viewPager)
        // The page fragment is found by the `FragmentPagerAdapter` tag, pager id and current
        // position, so after a tab change this returns the newly selected page's list.
        return supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:${pager.currentItem}")!!
            .requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun listsComplaintsByTypeAndOpensTheForm() {
        signIn("alice", "123456")
        val activity = Robolectric.buildActivity(ComplaintActivity::class.java).setup().get()
        // all complaints of City Hospital's departments: 1, 2, 3, 5 and 6
        waitUntil { activity.list().adapter?.itemCount == 5 }
        // Selecting the tab changes the pager page, so `list()` then returns the answered page's
        // list.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        // answered (replied, satisfied, not satisfied): 3 and 5
        waitUntil { activity.list().adapter?.itemCount == 2 }

        val add = activity.findViewById<Button>(R.id.addButton)
        assertEquals(View.VISIBLE, add.visibility)
        // The click only starts an activity. Robolectric records the intent and does not run the
        // form.
        add.performClick()
        assertEquals(ComplaintAdditionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun addButtonHiddenWithoutTheCreateGrant() {
        // An account without the create grant. The button is hidden as soon as `setup()` returns,
        // so the test does not wait.
        signIn("erin", "654321")
        val activity = Robolectric.buildActivity(ComplaintActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.findViewById<Button>(R.id.addButton).visibility)
    }

    /** Saves a complaint draft of the signed-in hospital, as the form does. */
    private fun saveDraft() = runBlocking {
        val hospital = SessionStore.hospital!!
        // The cast to the generated DAO exposes its database field, so the insert can run through
        // `CoroutinesRoom.execute` with a transaction.
        val dao = AppDataBase.complaintDao() as ComplaintDaoImpl
        // The insert returns the new row id as a Long. `toInt()` makes it the id that the cleanup
        // uses to find the draft again.
        CoroutinesRoom.execute(dao.__db, true, ComplaintInsertCallable(dao, LocalComplaint(0, null, null, "Tray", "dented",
            hospital.departments.first(), ComplaintCategory().apply { id = 1; text = "Dirty pack" }, 1, listOf(), 100L, hospital.id))).toInt()
    }

    @Test
    fun draftListedFirstAndDeleted() {
        signIn("alice", "123456")
        saveDraft()
        val activity = Robolectric.buildActivity(ComplaintActivity::class.java).setup().get()
        // Six rows: the five server complaints plus the saved draft.
        waitUntil { activity.list().adapter?.itemCount == 6 }

        // Position 0 is the draft, which the screen lists before the server complaints.
        activity.list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.deleteImage).performClick()
        clickDialogOk()
        waitUntil { activity.list().adapter?.itemCount == 5 }
    }

    @Test
    fun draftShownWithoutTheLoadingViewWhenTheServerCannotBeReached() {
        signIn("alice", "123456")
        val id = saveDraft()
        server.stop()
        val screen = Robolectric.buildActivity(ComplaintActivity::class.java).setup()
        val activity = screen.get()
        waitUntil { activity.list().adapter?.itemCount == 1 }
        // The list's grandparent is the page layout. The page has exactly one `StatusView` child,
        // and `single` fails otherwise.
        val page = activity.list().parent.parent as ViewGroup
        val status = (0 until page.childCount).map { page.getChildAt(it) }.single { it is StatusView }
        // on the screen again, the first page is asked for; its failure leaves the draft in view
        waitUntil { screen.pause().resume(); status.visibility == View.GONE }
        // The server restarts for the `@After` stop, and the draft is deleted so that later tests
        // in the same database start without it.
        startServer()
        runBlocking { AppDataBase.complaintDao().delete(AppDataBase.complaintDao().getComplaint(id, SessionStore.hospital!!.id)!!) }
    }
}
