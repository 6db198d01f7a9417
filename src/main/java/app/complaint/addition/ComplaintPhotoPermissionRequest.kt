package app.complaint.addition

import com.vallanex.cssd.ui.activity.complaint.ComplaintAdditionActivity
import java.lang.ref.WeakReference

class ComplaintPhotoPermissionRequest(
    activity: ComplaintAdditionActivity,
    val requestCode: Int,
    val multiple: Boolean
) : n.a.a {
    val activityRef = WeakReference(activity)

    override fun a() {
        activityRef.get()?.apply {
            // Code 1 must match the photo branch in
            // ComplaintPermissions.onRequestPermissionsResult.
            g.g.a.a.a(this, ComplaintPermissions.photoPermissions, 1)
        }
    }

    override fun b() {
        activityRef.get()?.apply {
            launchImagePicker(requestCode, multiple)
        }
    }

    /**
     * Declining still calls openImagePicker, as a denied code-1 result does.
     */
    override fun cancel() {
        activityRef.get()?.apply {
            openImagePicker()
        }
    }
}
