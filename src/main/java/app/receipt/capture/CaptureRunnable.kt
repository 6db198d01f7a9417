/*
 * Runnable that runs a decode on the scan screen's capture manager.
 */
package app.receipt.capture

import com.vallanex.cssd.ui.activity.receipt.ReceiptScanSelectActivity

internal class CaptureRunnable(private val owner: ReceiptScanSelectActivity.ScanCallback) : Runnable {

    override fun run() {
        owner.activity.captureManager.decode()
    }
}
