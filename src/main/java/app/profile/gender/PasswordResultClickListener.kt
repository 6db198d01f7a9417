package app.profile.gender

import android.app.Activity
import android.content.DialogInterface
import com.vallanex.cssd.ui.activity.user.PasswordUpdateActivity

class PasswordResultClickListener(val owner: PasswordUpdateActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The result is set before finish() so the caller receives RESULT_OK.
        owner.setResult(Activity.RESULT_OK)
        owner.finish()
    }
}
