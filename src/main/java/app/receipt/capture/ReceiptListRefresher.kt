/*
 * Runnable that redraws the receipt list; it throws if the adapter is null.
 */
package app.receipt.capture

import com.vallanex.cssd.ui.activity.receipt.ReceiptSelectActivity

class ReceiptListRefresher(private val activity: ReceiptSelectActivity) : Runnable {

    override fun run() {
        activity.receiptAdapter!!.notifyDataSetChanged()
    }
}
