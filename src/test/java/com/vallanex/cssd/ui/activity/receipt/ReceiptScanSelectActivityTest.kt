/*
 * Feeds scanned codes into the receipt scanning selector and checks the toast that each code
 * raises. A code in the receipt confirms its row and checks it, a repeat of that code is reported
 * as already confirmed, and a code outside the receipt is refused. The scan helper skips the
 * camera: it pulls the private decode callback out of the library's BarcodeView by reflection,
 * calls it with a built result, and then reads the newest toast.
 */
package com.vallanex.cssd.ui.activity.receipt

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.api.SessionStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.row
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ReceiptScanSelectActivityTest : ServerTest() {

    @Test
    fun confirmsAScannedPackageAndTellsARepeatedOrUnknownCode() {
        // East Hospital receives by scanning; its receipt 2 holds package 3000000013
        signIn("alice", "123456")
        // The second hospital is saved before the screen is built, so receipt 2 is looked up for
        // that hospital.
        SessionStore.saveHospital(SessionStore.userInfo!!.hospitals[1])
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // A plain Activity is built only to create the launch intent for receipt 2.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scanner = Robolectric.buildActivity(ReceiptScanSelectActivity::class.java,
            ReceiptScanSelectActivity.createIntent(caller, 2)).setup().get()
        val list = scanner.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter?.itemCount == 1 }
        // the test machine plays no sound
        scanner.beepManager.isBeepEnabled = false

        assertEquals("Package 3000000013 confirmed", scanner.scan("3000000013"))
        // The confirming scan turns on the check box of the only row.
        assertTrue(list.row(0).findViewById<CheckBox>(R.id.check).isChecked)
        assertEquals("This package is already confirmed", scanner.scan("3000000013"))
        assertEquals("This package is not in the receipt", scanner.scan("3000000099"))
    }

    /** Hands [code] to the capture through its own decode callback, as the camera does; the toast it shows. */
    private fun ReceiptScanSelectActivity.scan(code: String): String {
        // The toast count is reset first, so the wait below ends only on the toast of this scan.
        ShadowToast.reset()
        val barcodeView = findViewById<DecoratedBarcodeView>(R.id.decoratedBarcodeView).barcodeView
        // BarcodeView keeps its callback in a private field named "callback", so this reflection
        // depends on that field name in the library.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(barcodeView) as BarcodeCallback
        callback.barcodeResult(BarcodeResult(Result(code, null, null, BarcodeFormat.DATA_MATRIX), null))
        // The toast may appear after the callback returns, so the helper waits until one has been
        // shown.
        waitUntil { ShadowToast.shownToastCount() > 0 }
        // the toast shows its text in its own view
        fun text(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { text(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // A plain-text toast gives its text directly. Otherwise its custom view is searched depth
        // first for the first TextView, and the non-null assertion fails the test if there is
        // none.
        return ShadowToast.getTextOfLatestToast() ?: text(ShadowToast.getLatestToast().view)!!
    }
}
