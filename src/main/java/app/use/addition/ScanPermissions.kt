/*
 * Starts the turnaround-id scanner in UseAdditionActivity only after the camera permission is
 * granted. If a rationale is due, a dialog is shown first.
 */
package app.use.addition

import androidx.core.app.ActivityCompat
import com.vallanex.cssd.ui.activity.use.UseAdditionActivity
import permissions.dispatcher.PermissionUtils

val CAMERA_PERMISSIONS = arrayOf<String>(
    "android.permission.CAMERA")

fun UseAdditionActivity.scanTurnAroundIdWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *CAMERA_PERMISSIONS)) {
        startScanner()
    } else {
        // When the platform asks for a rationale, the dialog decides through ScanPermissionRequest
        // whether to ask again.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
            showCameraPermissionDialog(ScanPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, 5)
        }
    }
}

/**
 * The activity's permission-result override must call this. Any denial shows the no-permission
 * toast and does not start the scanner.
 */
fun UseAdditionActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        5 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startScanner()
            } else {
                showNoScanPermissionToast()
            }
        }
    }
}
