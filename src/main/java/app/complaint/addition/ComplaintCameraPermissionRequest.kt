package app.complaint.addition

import com.vallanex.cssd.ui.activity.complaint.ComplaintAdditionActivity
import java.lang.ref.WeakReference

class ComplaintCameraPermissionRequest(activity: ComplaintAdditionActivity) :
    n.a.b {
    /**
     * The reference is weak, so both callbacks do nothing once the activity is gone. Code 2
     * matches the scan branch.
     */
    val activityRef = WeakReference(activity)

    override fun a() {
        activityRef.get()?.apply {
            g.g.a.a.a(this, ComplaintPermissions.cameraPermissions, 2)
        }
    }

    override fun cancel() {
        activityRef.get()?.apply {
            openImagePicker()
        }
    }
}
