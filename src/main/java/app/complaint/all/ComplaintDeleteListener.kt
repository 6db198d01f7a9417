/*
 * Delete-confirm handler for a locally saved complaint: it shows the fragment's loading state,
 * then asks the local repository to delete the complaint. Because which is ignored, every button
 * this is attached to deletes.
 */
package app.complaint.all

import android.content.DialogInterface
import com.vallanex.cssd.net.model.save.LocalComplaint
import com.vallanex.cssd.ui.fragment.complaint.ComplaintAllFragment

class ComplaintDeleteListener(
    val fragment: ComplaintAllFragment,
    val complaint: LocalComplaint
): DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        fragment.showLoading()
        fragment.localComplaintListRepository.deleteLocalComplaint(complaint)
    }
}
