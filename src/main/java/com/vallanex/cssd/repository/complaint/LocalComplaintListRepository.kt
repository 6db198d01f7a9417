/*
 * Exposes the complaints saved locally for the session's current hospital and deletes them off the
 * main thread. The query is bound once when the instance is built, using the hospital present at
 * that moment.
 */
package com.vallanex.cssd.repository.complaint

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.SessionStore
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.net.model.save.LocalComplaint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalComplaintListRepository : ViewModel() {
    private val localComplaints: LiveData<List<LocalComplaint>>

    init {
        // SessionStore.hospital must be set before construction; if it is null, the !! throws and
        // the repository is never created.
        localComplaints = AppDataBase.complaintDao().getComplaintsByHospital(SessionStore.hospital!!.id)
    }

    fun getLocalComplaints(): LiveData<List<LocalComplaint>> {
        return localComplaints
    }

    fun deleteLocalComplaint(localComplaint: LocalComplaint) {
        viewModelScope.launch {
            // The DAO delete runs on the IO dispatcher so database work stays off the main thread.
            withContext(Dispatchers.IO) {
                AppDataBase.complaintDao().delete(localComplaint)
            }
        }
    }
}
