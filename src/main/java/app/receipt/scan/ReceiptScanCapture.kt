package app.receipt.scan

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import app.receipt.capture.CaptureRunnable
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.activity.receipt.ReceiptScanSelectActivity
import com.vallanex.cssd.ui.activity.receipt.ReceiptScanSelectActivity.ScanCallback
import d.f.a.a.n_2
import d.k.c.i_2
import g.u.v

class ReceiptScanCapture(
    activity: Activity,
    barcodeView: DecoratedBarcodeView
) : d.m.a.f_2(activity, barcodeView) {

    val barcodeView = barcodeView

    var handler: Handler? = Handler()

    var listener: AppCallback? = null

    private val callback = object : d.m.a.a {

        override fun a(resultPoints: List<i_2>) {}

        override fun a(result: d.m.a.b) {
            // Handler() binds to the looper of the thread that built this object, so a(result)
            // runs there rather than on the thread delivering the decode result.
            handler?.post(object : Runnable {
                override fun run() {
                    this@ReceiptScanCapture.a(result)
                }
            })
        }

    }

    override fun b() {
        barcodeView.a(callback)
    }

    /**
     * listener must be a ScanCallback or the cast throws. Matching compares processId as text with
     * the trimmed scan, and an already confirmed package is never unconfirmed.
     */
    override fun a(result: d.m.a.b?) {
        listener?.run {
            val code: String = result.toString()
            val scanCallback = this as ScanCallback
            scanCallback.activity.beepManager.a()
            val pack = ReceiptScanSelectActivity.getCheckablePackages(scanCallback.activity)
                .find { TextUtils.equals(it.processedPackage.processId.toString(), code.trim()) }
            if (pack == null) {
                n_2.a(R.string.toast_receipt_scan_no_this_package)
            } else if (pack.confirmed) {
                n_2.a(R.string.toast_receipt_scan_confirmed)
            } else {
                pack.confirmed = true
                scanCallback.activity.adapter?.notifyDataSetChanged()
                n_2.a(
                        v.a(
                                R.string.toast_receipt_scan_confirm_ok,
                                code.trim()
                        )
                )
            }
            // Runs after 800 ms in all three outcomes: no match, already confirmed, or newly
            // confirmed.
            scanCallback.activity.findViewById<DecoratedBarcodeView>(R.id.decoratedBarcodeView)
                    .postDelayed(CaptureRunnable(scanCallback), 800)
        }
    }

    override fun e() {
        // Pending posts are cleared and handler nulled before super.e(), so a result arriving
        // afterwards is dropped by handler?.post.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.e()
    }

}
