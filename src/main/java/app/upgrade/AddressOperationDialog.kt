/*
 * Shows a themed dialog with edit and delete actions. Each action runs its optional listener with
 * the tapped view and then dismisses, while a tap on the outer container only dismisses.
 */
package app.upgrade

import android.content.Context
import android.os.Bundle
import android.view.View

import com.vallanex.cssd.R

import androidx.appcompat.app.AppCompatDialog

// 地址管理
class AddressOperationDialog(context: Context) :
    AppCompatDialog(context, R.style.AddressOperationDialogStyle) {

    /**
     * Both listeners are read at click time, so they can be set at any point before the user taps.
     */
    var editListener: View.OnClickListener? = null
    var deleteListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_address_operation)

        findViewById<View>(wang.mycroft.lib.R.id.container)?.setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.editText)?.setOnClickListener {
            editListener?.onClick(it)
            dismiss()
        }
        findViewById<View>(R.id.deleteText)?.setOnClickListener {
            deleteListener?.onClick(it)
            dismiss()
        }
    }

}
