package app.login.permission

import com.vallanex.cssd.ui.activity.login.AuthorizationActivity
import java.lang.ref.WeakReference

class WeakPermissionRequest(
    activity: AuthorizationActivity,
    private val imageSource: Int,
    private val multiSelect: Boolean
) : n.a.a {

    /**
     * Held weakly so a pending callback does not keep the activity alive; each method returns
     * silently once it is gone.
     */
    private val activityRef = WeakReference(activity)

    override fun a() {
        val activity = activityRef.get() ?: return
        g.g.a.a.a(activity, cameraPermissions, 0)
    }

    override fun b() {
        val activity = activityRef.get() ?: return
        activity.chooseImages(imageSource, multiSelect)
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.pickImages()
    }
}
