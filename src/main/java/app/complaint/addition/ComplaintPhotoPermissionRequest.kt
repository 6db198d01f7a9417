/*
 * Carries one image pick through the camera permission prompt. proceed requests again with code 1,
 * grant launches the picker with the saved requestCode and multiple, and cancel opens the fallback
 * picker. The activity is held weakly, so each action does nothing once it is gone.
 */
package app.complaint.addition

import com.vallanex.cssd.ui.activity.complaint.ComplaintAdditionActivity
import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

class ComplaintPhotoPermissionRequest(
    activity: ComplaintAdditionActivity,
    val requestCode: Int,
    val multiple: Boolean
) : GrantableRequest {
    val activityRef = WeakReference(activity)

    override fun proceed() {
        activityRef.get()?.apply {
            ActivityCompat.requestPermissions(this, ComplaintPermissions.photoPermissions, 1)
        }
    }

    override fun grant() {
        activityRef.get()?.apply {
            launchImagePicker(requestCode, multiple)
        }
    }

    override fun cancel() {
        activityRef.get()?.apply {
            openImagePicker()
        }
    }
}
