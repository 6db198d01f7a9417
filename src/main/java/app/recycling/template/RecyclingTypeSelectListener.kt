/*
 * Dialog item callback that records the chosen package type, shows its label and filters the list
 * again.
 */
package app.recycling.template

import android.content.DialogInterface
import android.widget.ArrayAdapter
import com.vallanex.cssd.ui.activity.recycling.RecyclingAdditionActivity
import kotlinx.android.synthetic.main.activity_recycling_addition.*

internal class RecyclingTypeSelectListener(private val activity: RecyclingAdditionActivity, adapter: ArrayAdapter<*>) :
    DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, index: Int) {
        with(activity) {
            selectedTypeIndex = index
            val selectedItem = packageBaseTypeList[selectedTypeIndex]
            typeText.setText(selectedItem.second)
            val queryString = searchEdit.text
            // Filters with the current search text and the type's first value converted to Long;
            // it throws if that value is null.
            filterPackages(queryString, selectedItem.first!!.toLong())
        }
    }
}
