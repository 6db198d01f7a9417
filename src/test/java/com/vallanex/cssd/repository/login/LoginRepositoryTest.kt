/*
 * Runs the SMS-code sign-in through `LoginRepository` against the test server. The test loads the
 * sites, asks the server to send a code, reads that code back from the server, and then signs in
 * once with a wrong code and once with the right one.
 */
package com.vallanex.cssd.repository.login

import com.vallanex.cssd.repository.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginRepositoryTest : ServerTest() {
    @Test
    fun signInBySmsCode() {
        val repository = LoginRepository()
        val phone = "13800000001"
        val site = repository.siteList.next { repository.loadSiteList() }.data.first()
        assertTrue(repository.smsResult.next { repository.requestSendSms(site.id, phone) }.data)
        // The server keeps the code it issued for this site and phone, so the test can use the
        // same code a user would receive.
        val code = server.smsCode(site.id, phone)

        val wrong = repository.loginResult.next {
            // The wrong code always differs from the real one. If the real code is "0000", the
            // test sends "1111"; otherwise it sends "0000".
            repository.loginWithCode(site.id, phone, if (code == "0000") "1111" else "0000")
        }
        // A refused code yields error code 4 and the server's message, not an exception.
        assertEquals(4, wrong.errorCode)
        assertEquals("Wrong or expired code", wrong.errorMsg)

        val right = repository.loginResult.next { repository.loginWithCode(site.id, phone, code) }
        assertEquals(0, right.errorCode)
        assertEquals(phone, right.data.userName)
        assertEquals(101, right.data.userId)
    }
}
