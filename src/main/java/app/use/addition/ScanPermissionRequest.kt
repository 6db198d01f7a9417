/*
 * Wraps the camera permission rationale for UseAdditionActivity. It holds the activity weakly, so
 * the activity can still be collected while the request is pending.
 */
package app.use.addition

import com.vallanex.cssd.ui.activity.use.UseAdditionActivity
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

class ScanPermissionRequest internal constructor(
    owner: UseAdditionActivity,
) : PermissionRequest {
    val activityRef: WeakReference<UseAdditionActivity>

    /**
     * Both actions do nothing if the activity has already been collected.
     */
    override fun cancel() {
        activityRef.get()?.showNoScanPermissionToast()
    }

    override fun proceed() {
        activityRef.get()?.let {
            // Uses request code 5, which the result handler in ScanPermissions checks for.
            ActivityCompat.requestPermissions(it, CAMERA_PERMISSIONS, 5)
        }
    }


    init {
        activityRef = WeakReference(owner)
    }
}
