/*
 * A ViewModel that loads complaint categories and package types, submits complaints to the server,
 * and saves or removes complaints stored on the device. Each request runs in viewModelScope, does
 * its network or database work on Dispatchers.IO, and then sets a MutableLiveData back on the main
 * thread. Any thrown error becomes NetModel.error, or false for local saves, so observers always
 * get a value. Each raw NetModel source has a paired ResultModel LiveData that observers read.
 */
package com.vallanex.cssd.repository.complaint

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import app.data.ComplaintDaoImpl
import app.data.ComplaintInsertCallable
import app.data.ComplaintUpdateCallable
import app.net.api.CssdApi
import app.net.api.SessionStore
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.net.model.request.ComplaintCommitRequest
import com.vallanex.cssd.net.model.request.TurnAroundPackageType
import com.vallanex.cssd.net.model.response.ComplaintCategory
import com.vallanex.cssd.net.model.response.InstancePackageType
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.save.LocalComplaint
import com.vallanex.cssd.service.BackgroundService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComplaintAdditionRepository : ViewModel() {

    // Prevents a second category request while one is still running
    private var categoryLoading = false

    /**
     * Only requestComplaintCommit sets this, with either the server's Long result or the error it
     * caught.
     */
    val commitSource = MutableLiveData<NetModel<Long>>()
    /**
     * Each NetModel posted to commitSource is wrapped in a SimpleResultModel, but only while
     * commitResults has an active observer.
     */
    val commitResults: LiveData<ResultModel<Long>> = Transformations.map(commitSource) { SimpleResultModel(it) }
    /**
     * These three sources and their mapped results follow the same pairing as commitSource and
     * commitResults.
     */
    val categoryList = MutableLiveData<NetModel<List<ComplaintCategory>>>()
    val categoryResults: LiveData<ResultModel<List<ComplaintCategory>>> = Transformations.map(categoryList) { SimpleResultModel(it) }
    val turnAroundPackage = MutableLiveData<NetModel<TurnAroundPackageType>>()
    val turnAroundPackageResults: LiveData<ResultModel<TurnAroundPackageType>> = Transformations.map(turnAroundPackage) { SimpleResultModel(it) }
    val instancePackage = MutableLiveData<NetModel<InstancePackageType>>()
    val instancePackageResults: LiveData<ResultModel<InstancePackageType>> = Transformations.map(instancePackage) { SimpleResultModel(it) }
    /**
     * This is true when the insert or update returns a number above zero, and false for zero or
     * any exception.
     */
    val localSaveResult = MutableLiveData<Boolean>()


    fun loadComplaintCategoryList() {
        if (categoryLoading) {
            return
        }
        // The flag is set before launch, so a second call made before the coroutine starts is
        // ignored.
        categoryLoading = true
        viewModelScope.launch {
            try {
                // The call runs on IO, and the assignment after it runs back on viewModelScope's
                // main dispatcher, so setting value directly is allowed.
                val result = withContext(Dispatchers.IO) { CssdApi.getComplaintCategories() }
                categoryList.value = result
            } catch (t: Throwable) {
                categoryList.value = NetModel.error(t)
            } finally {
                // The flag is reset in finally, so it clears after success, error or cancellation
                // and a later call can retry.
                categoryLoading = false
            }
        }
    }

    fun requestComplaintCommit(
        type: ComplaintCommitRequest.Type,
        turnAroundId: String?,
        itemInstanceId: String?,
        itemName: String?,
        categoryId: Int,
        levelId: Int,
        departmentId: Int,
        departmentName: String,
        description: String?,
        imageUris: List<Uri>,
    ) {
        // No guard here. Each call sends another commit, and whichever finishes last overwrites
        // commitSource.
        viewModelScope.launch {
            try {
                commitSource.value = withContext(Dispatchers.IO) {
                    CssdApi.commitComplaint(
                        type,
                        turnAroundId,
                        itemInstanceId,
                        itemName,
                        categoryId,
                        levelId,
                        departmentId,
                        departmentName,
                        description,
                        imageUris
                    )
                }
            } catch (t: Throwable) {
                commitSource.value = NetModel.error(t)
            }
        }
    }

    /**
     * There is no in-flight guard, so overlapping calls each post a result and the last one to
     * finish wins.
     */
    fun loadTurnAroundPackageType(turnAroundId: String) {
        viewModelScope.launch {
            try {
                turnAroundPackage.value = withContext(Dispatchers.IO) {
                    CssdApi.getTurnAroundPackageType(turnAroundId)
                }
            } catch (t: Throwable) {
                turnAroundPackage.value = NetModel.error(t)
            }
        }
    }

    /**
     * Like the turnaround lookup, overlapping calls are not deduplicated.
     */
    fun loadInstancePackageType(instanceId: String) {
        viewModelScope.launch {
            try {
                instancePackage.value = withContext(Dispatchers.IO) {
                    CssdApi.getInstancePackageType(instanceId)
                }
            } catch (t: Throwable) {
                instancePackage.value = NetModel.error(t)
            }
        }
    }

    fun saveLocalComplaint(localComplaint: LocalComplaint) {
        viewModelScope.launch {
            try {
                localSaveResult.value = withContext(Dispatchers.IO) {
                    // The cast gives access to the DAO's database and lets the DAO be passed to
                    // the callables. If the cast fails, the catch posts false.
                    val dao = AppDataBase.complaintDao() as ComplaintDaoImpl
                    // The lookup is keyed by complaint id and the current hospital's id. With no
                    // hospital in the session, !! throws and the save reports false.
                    val existing = dao.getComplaint(localComplaint.id, SessionStore.getHospital()!!.id)
                    if (existing == null) {
                        // The insert runs inside a transaction. A result of, say, 1 gives true,
                        // and 0 gives false.
                        CoroutinesRoom.execute(dao.__db, true, ComplaintInsertCallable(dao, localComplaint)) > 0
                    } else {
                        // An update is chosen when a record with the same id and hospital already
                        // exists.
                        CoroutinesRoom.execute(dao.__db, true, ComplaintUpdateCallable(dao, localComplaint)) > 0
                    }
                }
            } catch (t: Throwable) {
                localSaveResult.value = false
            }
        }
    }

    fun removeLocalComplaint(localComplaint: LocalComplaint) {
        // This runs on the caller's thread without a coroutine and does not update
        // localSaveResult.
        BackgroundService.handleRemoveLocalComplaint(localComplaint.id)
    }
}
