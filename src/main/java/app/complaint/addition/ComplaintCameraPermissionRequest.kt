/*
 * Callback for the camera rationale prompt: proceed asks the system again with request code 2,
 * which ComplaintPermissions.onRequestPermissionsResult routes to scanning, and cancel falls back
 * to the image picker.
 */
package app.complaint.addition

import com.vallanex.cssd.ui.activity.complaint.ComplaintAdditionActivity
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

class ComplaintCameraPermissionRequest(activity: ComplaintAdditionActivity) :
    PermissionRequest {
    /**
     * Held weakly; once the activity is gone, both actions do nothing.
     */
    val activityRef = WeakReference(activity)

    override fun proceed() {
        activityRef.get()?.apply {
            ActivityCompat.requestPermissions(this, ComplaintPermissions.cameraPermissions, 2)
        }
    }

    override fun cancel() {
        activityRef.get()?.apply {
            openImagePicker()
        }
    }
}
