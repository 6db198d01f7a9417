/*
 * Checks that the package definition screen, opened for one id through its createIntent, shows the
 * definition's name and base type from the server and lists its components below them.
 */
package com.vallanex.cssd.ui.activity.type

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class PackageInfoActivityTest : ServerTest() {

    @Test
    fun showsTheDefinitionAndItsComponents() {
        signIn("alice", "123456")
        val intent = PackageInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 1001)
        val info = Robolectric.buildActivity(PackageInfoActivity::class.java, intent).setup().get()
        val recyclerView = info.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is filled by a server reply, so the test waits for both component rows before
        // reading anything. The header fields are expected to be set by the time the rows are in.
        waitUntil { recyclerView.adapter!!.itemCount == 2 }

        assertEquals("Basic surgery set", info.findViewById<TextView>(R.id.nameText).text.toString())
        assertEquals("Surgical", info.findViewById<TextView>(R.id.baseTypeText).text.toString())
        assertEquals("Scissors", recyclerView.rowText(0, R.id.nameText))
    }
}
