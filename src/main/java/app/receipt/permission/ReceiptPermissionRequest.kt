/*
 * Carries a pending receipt scan through the camera permission prompt. proceed makes the fragment
 * request again with code 3, which ReceiptScanPermissions.onRequestPermissionsResult handles.
 * grant opens the scan-select screen with the saved requestCode, and cancel shows a no-scan toast.
 * Because the fragment is held weakly, each action does nothing once it is gone.
 */
package app.receipt.permission

import com.blankj.utilcode.util.ToastUtils
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.fragment.receipt.ReceiptFragment
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

class ReceiptPermissionRequest(fragment: ReceiptFragment, val requestCode: Int) :
    GrantableRequest {
    val fragmentRef = WeakReference(fragment)

    override fun proceed() {
        fragmentRef.get()?.apply {
            requestPermissions(ReceiptScanPermissions.permissions, 3)
        }
    }

    override fun grant() {
        fragmentRef.get()?.apply {
            startScanSelectActivity(requestCode)
        }
    }

    override fun cancel() {
        fragmentRef.get()?.apply {
            ToastUtils.showShort(R.string.toast_permission_receipt_no_scan)
        }
    }
}
