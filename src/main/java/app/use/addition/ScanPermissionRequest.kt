package app.use.addition

import com.vallanex.cssd.ui.activity.use.UseAdditionActivity
import n.a.b
import java.lang.ref.WeakReference

class ScanPermissionRequest internal constructor(
    owner: UseAdditionActivity,
) : b {
    /**
     * Held weakly so a pending dialog does not keep the activity alive; if it has been collected,
     * both callbacks do nothing.
     */
    val activity: WeakReference<UseAdditionActivity>

    override fun cancel() {
        activity.get()?.showNoScanPermissionToast()
    }

    override fun a() {
        activity.get()?.let {
            // Reuses request code 5 so the result reaches the same handler.
            g.g.a.a.a(it, CAMERA_PERMISSIONS, 5)
        }
    }


    init {
        activity = WeakReference(owner)
    }
}
