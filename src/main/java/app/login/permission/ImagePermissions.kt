/*
 * Gates image picking on the camera permission. If it is already held, the picker opens at once.
 * Otherwise a weakly held request is parked in the shared pendingCallback, and then either a
 * rationale is shown or the system prompt is raised with request code 0. The result handler then
 * grants that request or falls back to pickImages.
 */
package app.login.permission

import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils
import com.vallanex.cssd.ui.activity.login.AuthorizationActivity

var pendingCallback: GrantableRequest? = null
val cameraPermissions: Array<String> = arrayOf("android.permission.CAMERA")

fun AuthorizationActivity.chooseImagesWithPermissionCheck(imageSource: Int, multiSelect: Boolean) {
    if (PermissionUtils.hasSelfPermissions(this, *cameraPermissions)) {
        openImagePicker(imageSource, multiSelect)
    } else {
        pendingCallback = WeakPermissionRequest(this, imageSource, multiSelect)
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *cameraPermissions)) {
            val callback: GrantableRequest = pendingCallback ?: return
            showPermissionRationale(callback)
        } else {
            ActivityCompat.requestPermissions(this, cameraPermissions, 0)
        }
    }
}

fun AuthorizationActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == 0) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            val callback: GrantableRequest = pendingCallback ?: return
            callback.grant()
        } else {
            pickImages()
        }
        // Cleared after either outcome, so a later result cannot replay this request.
        pendingCallback = null
    }
}
