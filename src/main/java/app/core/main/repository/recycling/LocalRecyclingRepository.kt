/*
 * Exposes the current hospital's recycling drafts as Room LiveData and deletes a draft off the
 * main thread.
 */
package app.core.main.repository.recycling

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.SessionStore
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.net.model.save.LocalRecycling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Recycling drafts of the current hospital, kept in Room; the hospital must be chosen before this
 * is created.
 */
class LocalRecyclingRepository : ViewModel() {
    /**
     * Read once at construction. The !! throws if no hospital is saved, and a later change of
     * hospital does not re-query.
     */
    val recyclingList: LiveData<List<LocalRecycling>> =
        AppDataBase.recyclingDao().findByHospital(SessionStore.hospital!!.definitionId)

    /**
     * Runs on Dispatchers.IO in viewModelScope, so it is cancelled when the ViewModel is cleared;
     * recyclingList re-emits after the row is removed.
     */
    fun delete(recycling: LocalRecycling) {
        viewModelScope.launch(Dispatchers.IO) { AppDataBase.recyclingDao().delete(recycling) }
    }
}
