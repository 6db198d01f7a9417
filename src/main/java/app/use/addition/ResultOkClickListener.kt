/*
 * Dialog button handler that reports RESULT_OK from UseAdditionActivity and then closes it,
 * whatever button was pressed.
 */
package app.use.addition

import android.app.Activity
import android.content.DialogInterface
import com.vallanex.cssd.ui.activity.use.UseAdditionActivity

class ResultOkClickListener(val owner: UseAdditionActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.setResult(Activity.RESULT_OK)
        owner.finish()
    }
}
