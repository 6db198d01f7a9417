/*
 * Saves a site, a login, a hospital, a receipt mode and the agreement in SessionStore. It checks
 * that both the property and the getter forms read them back. It then checks that the values
 * reached the preferences file and that clearing the login removes it from disk.
 */
package app.net.api

import com.vallanex.cssd.net.model.response.Hospital
import com.vallanex.cssd.net.model.response.LoginResponse
import com.vallanex.cssd.net.model.response.Site
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SessionStoreTest {
    @Test
    fun sessionIsReadBackFromStorage() {
        SessionStore.saveSelectedSite(Site().apply { id = 1; siteName = "North Site"; siteServiceUrl = "http://localhost:8090" })
        SessionStore.saveLoginResponse(LoginResponse().apply { userId = 101; userName = "13800000001" })
        val hospital = Hospital().apply { id = 1; siteId = 1; definitionId = 11; name = "City Hospital"; departments = emptyList() }
        SessionStore.saveHospital(hospital)
        SessionStore.saveReceiptMode(11, 2)
        SessionStore.setProtocolAgreed()

        // Hospital is compared by equality, so the read-back object need not be the same instance.
        assertEquals(hospital, SessionStore.hospital)
        assertEquals(hospital, SessionStore.getHospital())
        assertEquals(101, SessionStore.getLoginResponse()!!.userId)
        assertEquals("http://localhost:8090", SessionStore.selectedSite!!.siteServiceUrl)
        assertEquals(2, SessionStore.receiptMode)
        assertTrue(SessionStore.isProtocolAgreed())

        // what a restarted app reads: the preferences file on disk
        val context = RuntimeEnvironment.getApplication()
        // The raw XML shows that the values were written to disk, not only held in memory.
        val file = File(context.dataDir, "shared_prefs/session.xml").readText()
        assertTrue(file.contains("13800000001") && file.contains("City Hospital"))

        // Saving null clears the login; the file check proves the user name is gone from disk as
        // well as from memory.
        SessionStore.saveLoginResponse(null)
        assertNull(SessionStore.loginResponse)
        assertFalse(File(context.dataDir, "shared_prefs/session.xml").readText().contains("13800000001"))
    }
}
