/*
 * Checks the camera permission before the receipt fragment opens its scan-select screen. If the
 * permission is granted, the screen starts at once. Otherwise a ReceiptPermissionRequest is
 * stored, and either a rationale dialog lets the user cancel or proceed, or the permission is
 * requested with code 3. The fragment must forward its result to onRequestPermissionsResult.
 */
package app.receipt.permission

import android.Manifest
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.fragment.receipt.ReceiptFragment
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

object ReceiptScanPermissions {
    val permissions = arrayOf(
        Manifest.permission.CAMERA
    )

    /**
     * A single shared slot: a new check made before the result arrives replaces the earlier
     * request.
     */
    var permissionCallback: GrantableRequest? = null

    fun startScanSelectWithPermissionCheck(fragment: ReceiptFragment, requestCode: Int) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), *permissions)) {
            fragment.startScanSelectActivity(requestCode)
        } else {
            permissionCallback = ReceiptPermissionRequest(fragment, requestCode)

            // This is true after an earlier denial without "don't ask again"; a dialog then
            // explains the need before asking again.
            if (permissions.any { fragment.shouldShowRequestPermissionRationale(it) }) {
                permissionCallback?.let { request ->
                    AlertDialog.Builder(fragment.context!!)
                        .setMessage(R.string.message_dialog_receipt_scan_permission)
                        .setNegativeButton(R.string.cancel) { _, _ -> request.cancel() }
                        .setPositiveButton(R.string.re_request_permission) { _, _ -> request.proceed() }
                        .show()
                }
            } else {
                // Code 3 must match the branch in onRequestPermissionsResult and the code used in
                // ReceiptPermissionRequest.proceed.
                fragment.requestPermissions(permissions, 3)
            }
        }
    }

    /**
     * A grant resumes the stored request, and a denial only shows a toast; other codes are
     * ignored.
     */
    fun onRequestPermissionsResult(fragment: ReceiptFragment, requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            3 -> {
                when {
                    PermissionUtils.verifyPermissions(*grantResults) -> permissionCallback?.grant()
                    else -> ToastUtils.showShort(R.string.toast_permission_receipt_no_scan)
                }

                // Cleared after either outcome, so a later result cannot replay an old request.
                permissionCallback = null
            }
        }
    }
}
