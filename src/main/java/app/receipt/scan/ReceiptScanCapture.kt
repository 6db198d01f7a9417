/*
 * Extends the embedded ZXing CaptureManager so each decoded barcode confirms a matching package on
 * the receipt scan screen. decode() requests a single result from the barcode view, and the
 * callback reposts it to the handler's thread. There, returnResult compares the text with each
 * package's process id, beeps, shows a toast and schedules CaptureRunnable 800 ms later. Nothing
 * happens unless listener is set to a ScanCallback. onDestroy drops pending results before the
 * base cleanup runs.
 */
package app.receipt.scan

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import app.receipt.capture.CaptureRunnable
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.activity.receipt.ReceiptScanSelectActivity.ScanCallback

class ReceiptScanCapture(
    activity: Activity,
    val barcodeView: DecoratedBarcodeView
) : CaptureManager(activity, barcodeView) {

    /**
     * Handler() with no arguments needs the constructing thread to have a Looper, and posts run on
     * that thread.
     */
    var handler: Handler? = Handler()

    /**
     * Must be a ScanCallback when set, because returnResult casts it. While it is null, results
     * are ignored.
     */
    var listener: AppCallback? = null

    private val callback = object : BarcodeCallback {

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}

        override fun barcodeResult(result: BarcodeResult) {
            // Handler() binds to the looper of the thread that built this object, so returnResult(result)
            // runs there rather than on the thread delivering the decode result.
            handler?.post(object : Runnable {
                override fun run() {
                    this@ReceiptScanCapture.returnResult(result)
                }
            })
        }

    }

    override fun decode() {
        // decodeSingle delivers at most one result, so another scan needs decoding to be requested
        // again.
        barcodeView.decodeSingle(callback)
    }

    override fun returnResult(result: BarcodeResult?) {
        listener?.run {
            // A null result becomes the string "null" and matches no package. Otherwise the text
            // is trimmed and compared with each process id as a string, so " 1024 " matches
            // process id 1024.
            val code: String = result.toString()
            val scanCallback = this as ScanCallback
            scanCallback.activity.beepManager.playBeepSoundAndVibrate()
            // find returns the first match only, so a duplicate process id further down the list
            // is never checked.
            val pack = scanCallback.activity.checkablePackages
                .find { TextUtils.equals(it.processedPackage.processId.toString(), code.trim()) }
            if (pack == null) {
                ToastUtils.showShort(R.string.toast_receipt_scan_no_this_package)
            } else if (pack.isChecked) {
                ToastUtils.showShort(R.string.toast_receipt_scan_confirmed)
            } else {
                // The flag is set before the adapter refresh, so the redrawn list shows the
                // package as confirmed.
                pack.isChecked = true
                scanCallback.activity.adapter?.notifyDataSetChanged()
                ToastUtils.showShort(
                        StringUtils.getString(
                                R.string.toast_receipt_scan_confirm_ok,
                                code.trim()
                        )
                )
            }
            // Reached in all three branches. The delay is posted on the activity's barcode view
            // rather than on handler, so it is not among the posts onDestroy clears.
            scanCallback.activity.findViewById<DecoratedBarcodeView>(R.id.decoratedBarcodeView)
                    .postDelayed(CaptureRunnable(scanCallback), 800)
        }
    }

    override fun onDestroy() {
        // Pending posts are cleared and handler nulled before super.onDestroy(), so a result arriving
        // afterwards is dropped by handler?.post.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroy()
    }

}
