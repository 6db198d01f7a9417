/*
 * Helpers shared by the screen tests. `waitUntil` runs the main looper and its clock until a
 * condition holds. `tapText` finds a view by its visible text and clicks it. `row` and `rowText`
 * force a `RecyclerView` to lay out so that its rows exist. `host` places a fragment in a bare
 * activity.
 */
package com.vallanex.cssd.ui.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.vallanex.cssd.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper and its clock run until [done] holds (60 s at most: the first requests of a run are slow), as a user waits on a screen. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done()) {
        // The check runs before each step, so a condition that never holds fails with this message
        // instead of looping forever.
        assertTrue("the screen did not get there within 60 s", System.currentTimeMillis() < end)
        // `idleFor` moves the looper clock ahead by 20 ms, so delayed posts and animations run as
        // well as due tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/** Taps the view under [root] that shows [text] (e.g. a title-bar item). */
fun tapText(root: View, text: String) {
    // Depth-first search in child order that returns the first `TextView` whose whole text equals
    // `text`.
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    // `performClick` returns a Boolean, so the result is null only when no view matched.
    assertTrue("no view shows $text", find(root)?.performClick() != null)
}

/** The row at [position] once the list has laid it out. */
fun RecyclerView.row(position: Int): View {
    // Under Robolectric the list has no real size. A fixed 1080 × 10000 layout is large enough for
    // the rows the tests read to be bound.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 10000)
    // This fails with a null-pointer error if `position` is past the adapter's items or was not
    // laid out.
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The text row [position] shows in its view [id]. */
fun RecyclerView.rowText(position: Int, id: Int): String = row(position).findViewById<TextView>(id).text.toString()

/** A plain activity showing [fragment] as its whole content, as the main screen's tabs do. */
fun host(fragment: Fragment): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply {
    // `commitNow` runs the transaction at once, so the fragment's view exists when `host` returns.
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
}
