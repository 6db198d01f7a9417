package app.use.addition

import com.vallanex.cssd.ui.activity.use.UseAdditionActivity
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

class ScanPermissionRequest internal constructor(
    owner: UseAdditionActivity,
) : PermissionRequest {
    /**
     * Held weakly so a pending dialog does not keep the activity alive; if it has been collected,
     * both callbacks do nothing.
     */
    val activity: WeakReference<UseAdditionActivity>

    override fun cancel() {
        activity.get()?.showNoScanPermissionToast()
    }

    override fun proceed() {
        activity.get()?.let {
            // Reuses request code 5 so the result reaches the same handler.
            ActivityCompat.requestPermissions(it, CAMERA_PERMISSIONS, 5)
        }
    }


    init {
        activity = WeakReference(owner)
    }
}
