/*
 * Puts the camera permission in front of the complaint screen's scan and image-pick actions. Each
 * check call runs the action at once if the permission is granted. Otherwise it shows a rationale
 * with a request object when the system asks for one, or else requests the permission directly.
 * Code 2 means scan and code 1 means image pick. The activity must forward its permission results
 * to onRequestPermissionsResult, and the pick arguments survive the prompt in pendingCallback.
 */
package app.complaint.addition

import android.Manifest
import com.vallanex.cssd.ui.activity.complaint.ComplaintAdditionActivity
import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

object ComplaintPermissions {
    val photoPermissions = arrayOf(Manifest.permission.CAMERA)
    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

    /**
     * Only chooseImagesWithPermissionCheck sets this single shared slot, so a second pick check
     * made before the result arrives replaces the first.
     */
    var pendingCallback: GrantableRequest? = null

    fun startScanWithPermissionCheck(activity: ComplaintAdditionActivity) {
        if (PermissionUtils.hasSelfPermissions(activity, *cameraPermissions)) {
            activity.startScan()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *cameraPermissions)) {
            activity.showCameraPermissionRationale(ComplaintCameraPermissionRequest(activity))
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, 2)
        }
    }

    fun chooseImagesWithPermissionCheck(activity: ComplaintAdditionActivity, requestCode: Int, multiple: Boolean) {
        if (PermissionUtils.hasSelfPermissions(activity, *photoPermissions)) {
            activity.launchImagePicker(requestCode, multiple)
        } else {
            // Stored before any prompt so that requestCode and multiple are still known when the
            // code 1 result arrives.
            pendingCallback = ComplaintPhotoPermissionRequest(activity, requestCode, multiple)
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *photoPermissions)) {
                pendingCallback?.apply {
                    activity.showCameraPermissionRationale(this)
                }
            } else {
                ActivityCompat.requestPermissions(activity, photoPermissions, 1)
            }
        }
    }

    /**
     * If either code is denied, the activity falls back to openImagePicker; any other request code
     * is ignored.
     */
    fun onRequestPermissionsResult(activity: ComplaintAdditionActivity, requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    pendingCallback?.grant()
                } else {
                    activity.openImagePicker()
                }
                // Cleared after both grant and denial, so a later code 1 result cannot replay an
                // old pick.
                pendingCallback = null
            }
            // The scan path keeps no pending object, so there is nothing to clear here.
            2 -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    activity.startScan()
                } else {
                    activity.openImagePicker()
                }
            }
        }
    }
}
