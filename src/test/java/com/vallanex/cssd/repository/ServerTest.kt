/*
 * Base class for tests that run the app under Robolectric against a `StubServer`. A new server
 * starts before each test and stops after it. `next` turns a LiveData-driven request into a plain
 * return value by observing, acting and then idling the main looper until a value arrives.
 * `signIn` repeats the start screens' requests so that `SessionStore` holds a site, a login, a
 * user and a hospital before a test touches screens or repositories.
 */
package com.vallanex.cssd.repository

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.net.api.ApiService
import app.net.api.CssdApi
import app.net.api.SessionStore
import com.blankj.utilcode.util.StringUtils
import com.vallanex.cssd.R
import com.vallanex.cssd.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app (started by Robolectric from the manifest) against the stand-in server on the port its setting names. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        // The port comes from the app's own base-URL string resource, so the app's requests reach
        // this server without changing any setting.
        server = StubServer.start(Uri.parse(StringUtils.getString(R.string.cloud_base_url)).port)
    }

    @After
    fun stopServer() = server.stop()

    /** The first value the LiveData gets after [action], idling the main looper while the request runs. */
    fun <T> LiveData<T>.next(action: () -> Unit): T {
        val values = mutableListOf<T>()
        val observer = Observer<T> { values.add(it) }
        observeForever(observer)
        // `observeForever` delivers a value the LiveData already holds at once. Clearing it here
        // means only a value produced after `action` counts.
        values.clear()
        action()
        val end = System.currentTimeMillis() + 10_000
        while (values.isEmpty() && System.currentTimeMillis() < end) {
            // Values posted from IO threads reach the observer only when the main looper runs.
            // Idling delivers them, and the short sleep gives the request threads time to finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        removeObserver(observer)
        // Only the first value is returned. Later ones are dropped once the observer is removed.
        return values.firstOrNull() ?: throw AssertionError("no value within 10 s")
    }

    /** Signs in with a password on site 1 and chooses the first hospital, as the start screens do. */
    fun signIn(userName: String, password: String) = runBlocking {
        // `first` throws if the server lists no site with id 1.
        val site = ApiService.getSites().data.first { it.id == 1 }
        SessionStore.saveSelectedSite(site)
        // The login must be saved before the calls below, which read
        // `SessionStore.loginResponse!!`.
        SessionStore.saveLoginResponse(ApiService.loginAndRemember(site.id, userName, password).data)
        // The site URL is set before any `CssdApi` call, so the user-info request goes to the
        // chosen site's service.
        CssdApi.setSiteUrl(site.siteServiceUrl)
        val userInfo = CssdApi.getUserInfo(SessionStore.loginResponse!!.userId).data
        SessionStore.saveUserInfo(userInfo)
        // With several hospitals, the first in the user's list is always chosen.
        SessionStore.saveHospital(userInfo.hospitals.first())
    }
}
