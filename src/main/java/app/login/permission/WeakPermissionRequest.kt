/*
 * Permission request that holds its activity only weakly, so a parked request does not keep a
 * closed screen alive; each callback does nothing once the activity is gone.
 */
package app.login.permission

import androidx.core.app.ActivityCompat
import com.vallanex.cssd.ui.activity.login.AuthorizationActivity
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

class WeakPermissionRequest(
    activity: AuthorizationActivity,
    private val imageSource: Int,
    private val multiSelect: Boolean
) : GrantableRequest {

    private val activityRef = WeakReference(activity)

    override fun proceed() {
        val activity = activityRef.get() ?: return
        // Asks again with the same camera list and request code 0 that the result handler checks.
        ActivityCompat.requestPermissions(activity, cameraPermissions, 0)
    }

    override fun grant() {
        val activity = activityRef.get() ?: return
        activity.openImagePicker(imageSource, multiSelect)
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.pickImages()
    }
}
