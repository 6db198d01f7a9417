/*
 * Signs in, hosts the profile fragment and checks that the user's name and hospital appear and
 * that the settings row opens SettingActivity.
 */
package app.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.net.api.SessionStore
import com.allen.library.SuperTextView
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.host
import com.vallanex.cssd.ui.activity.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MineFragmentTest : ServerTest() {
    @Test
    fun showsTheUserAndTheHospitalAndOpensTheSettings() {
        signIn("alice", "123456")
        val host = host(MineFragment.newInstance())
        val name = host.findViewById<TextView>(R.id.nameText)
        // The name arrives asynchronously, so the main looper is advanced in 10 ms steps for up to
        // 10 s until the name reads Alice; the assertion after the loop reports a timeout.
        val end = System.currentTimeMillis() + 10_000
        while (name.text.toString() != "Alice" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertEquals("Alice", name.text.toString())
        // Reads the right-hand text of the hospital row and compares it with the hospital stored
        // in the session.
        assertEquals(SessionStore.hospital!!.name, host.findViewById<SuperTextView>(R.id.hospitalText).rightTextView.text.toString())
        host.findViewById<View>(R.id.settingText).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
