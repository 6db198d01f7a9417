package app.use.addition

import android.content.Context
import com.vallanex.cssd.ui.activity.use.UseAdditionActivity
import n.a.c

val CAMERA_PERMISSIONS = arrayOf<String>(
    "android.permission.CAMERA")

fun UseAdditionActivity.scanTurnAroundIdWithPermissionCheck() {
    if (c.a(this as Context, *CAMERA_PERMISSIONS)) {
        startScanner()
    } else {
        if (c.a(this, *CAMERA_PERMISSIONS)) {
            showCameraPermissionDialog(ScanPermissionRequest(this))
        } else {
            // Request code 5 must match the handler below and ScanPermissionRequest.
            g.g.a.a.a(this, CAMERA_PERMISSIONS, 5)
        }
    }
}

fun UseAdditionActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        5 -> {
            if (c.a(*grantResults)) {
                startScanner()
            } else {
                // On denial the screen stays open and only a toast is shown.
                showNoScanPermissionToast()
            }
        }
    }
}
