/*
 * Delete-confirm handler for a local recycling record: it shows the fragment's loading state, then
 * asks the local repository to delete the record. Because which is ignored, every attached button
 * deletes.
 */
package app.recycling.all

import android.content.DialogInterface
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.ui.fragment.recycling.RecyclingAllFragment

class RecyclingDeleteListener(
    val fragment: RecyclingAllFragment,
    val recycling: LocalRecycling
): DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        fragment.showLoading()
        fragment.localRecyclingRepository.delete(recycling)
    }
}
