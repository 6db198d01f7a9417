package app.login.permission

import android.content.Context
import com.vallanex.cssd.ui.activity.login.AuthorizationActivity

var pendingCallback: n.a.a? = null
val cameraPermissions: Array<String> = arrayOf("android.permission.CAMERA")

fun AuthorizationActivity.chooseImagesWithPermissionCheck(imageSource: Int, multiSelect: Boolean) {
    // The Context overload checks whether the permissions are granted, the Activity overload whether to show a rationale
    if (n.a.c.a(this as Context, *cameraPermissions)) {
        chooseImages(imageSource, multiSelect)
    } else {
        // Stored so the result handler can resume with the same imageSource and multiSelect.
        pendingCallback = WeakPermissionRequest(this, imageSource, multiSelect)
        if (n.a.c.a(this, *cameraPermissions)) {
            val callback: n.a.a = pendingCallback ?: return
            showPermissionRationale(callback)
        } else {
            g.g.a.a.a(this, cameraPermissions, 0)
        }
    }
}

fun AuthorizationActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Code 0 matches the one passed alongside cameraPermissions.
    if (requestCode == 0) {
        if (n.a.c.a(*grantResults)) {
            val callback: n.a.a = pendingCallback ?: return
            callback.b()
        } else {
            pickImages()
        }
        // Cleared after either outcome so a later result cannot resume this request.
        pendingCallback = null
    }
}
