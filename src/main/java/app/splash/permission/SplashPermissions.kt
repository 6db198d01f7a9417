/*
 * Checks the splash screen's required permissions before moving on. Request code 4 links the
 * request to the result handler.
 */
package app.splash.permission

import com.vallanex.cssd.ui.activity.splash.SplashActivity
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Every one of these must be granted to move past the splash screen.
 */
val REQUIRED_PERMISSIONS = arrayOf<String>(
    "android.permission.INTERNET",
    "android.permission.ACCESS_NETWORK_STATE",
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * Asks for the permissions only when at least one is still missing.
 */
fun SplashActivity.goNextPageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *REQUIRED_PERMISSIONS)) {
        navigateNext()
    } else {
        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 4)
    }
}

/**
 * This extension does not override the platform callback, so the activity's own permission-result
 * override must call it; any denial closes the activity.
 */
fun SplashActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        4 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                navigateNext()
            } else {
                finishActivity()
            }
        }
    }
}
