/*
 * Checks that the Data Matrix scanner hands a decoded code back to the activity that started it
 * for a result. The caller starts the scanner through the static start, and the started intent is
 * used to build a real scanner. The decode callback is then called by reflection, and
 * IntentIntegrator parses the returned result as a caller would.
 */
package com.vallanex.cssd.ui.activity.scan

import android.app.Activity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * This class runs under RobolectricTestRunner directly, without ServerTest, since nothing here is
 * fetched.
 */
@RunWith(RobolectricTestRunner::class)
class DataMatrixScanActivityTest {

    @Test
    fun returnsTheScannedCodeToItsCaller() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Without the beep: its sound file cannot be opened on the test JVM.
        DataMatrixScanActivity.start(caller, false)
        // nextStartedActivityForResult carries the request code that parseActivityResult needs
        // below.
        val started = shadowOf(caller).nextStartedActivityForResult
        // Building the scanner from the captured intent gives it the same extras the caller sent.
        val scanner = Robolectric.buildActivity(DataMatrixScanActivity::class.java, started.intent).setup().get()

        // The camera is the host's: the decoder's result goes in through the scanner's own callback.
        val barcodeView = scanner.findViewById<DecoratedBarcodeView>(R.id.decoratedBarcodeView).barcodeView
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(barcodeView) as BarcodeCallback
        callback.barcodeResult(BarcodeResult(Result("3000000004", null, null, BarcodeFormat.DATA_MATRIX), null))
        // The scanner finishes once it has set its result, so finishing marks that the result is
        // ready.
        waitUntil { scanner.isFinishing }

        // parseActivityResult matches the request code and reads the contents from the scanner's
        // result intent.
        val result = IntentIntegrator.parseActivityResult(started.requestCode, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals("3000000004", result.contents)
    }
}
