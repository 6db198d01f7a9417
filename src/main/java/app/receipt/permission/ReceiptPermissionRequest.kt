package app.receipt.permission

import com.vallanex.cssd.R
import com.vallanex.cssd.ui.fragment.receipt.ReceiptFragment
import d.f.a.a.n_2
import java.lang.ref.WeakReference

class ReceiptPermissionRequest(fragment: ReceiptFragment, val requestCode: Int) :
    n.a.a {
    /**
     * The reference is weak so a pending request does not keep the fragment alive. Each callback
     * does nothing once the fragment is gone.
     */
    val fragmentRef = WeakReference(fragment)

    override fun a() {
        fragmentRef.get()?.apply {
            requestPermissions(ReceiptScanPermissions.permissions, 3)
        }
    }

    override fun b() {
        fragmentRef.get()?.apply {
            startScanSelectActivity(requestCode)
        }
    }

    override fun cancel() {
        fragmentRef.get()?.apply {
            n_2.a(R.string.toast_permission_receipt_no_scan)
        }
    }
}
