/*
 * A ViewModel that sends recycling requests to the server, fetches a recommended pickup time, and
 * saves or removes draft recycling records on the device. The network and database methods launch
 * in viewModelScope, do their blocking work on Dispatchers.IO, and put either the result or an
 * error into a MutableLiveData. The UI observes a LiveData derived from each one, which wraps the
 * value in a result model or turns it into a success flag.
 */
package com.vallanex.cssd.repository.recycling

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import app.data.RecyclingDaoImpl
import app.data.RecyclingInsertCallable
import app.data.RecyclingUpdateCallable
import app.net.api.CssdApi
import app.net.api.SessionStore
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import app.viewmodel.LabeledCountablePackageType
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.net.model.request.RecyclingAdditionRequest
import com.vallanex.cssd.net.model.request.RecyclingPackageTypeInfoRequest
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.RecyclingRecommendTime
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.service.BackgroundService
import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecyclingConfirmRepository : ViewModel() {
    val requestResult = MutableLiveData<NetModel<Int>>()
    /**
     * The mapping runs each time requestResult gets a new value, so every success or error
     * NetModel is wrapped once in a SimpleResultModel.
     */
    val requestResultState: LiveData<ResultModel<Int>> = Transformations.map(requestResult) {
        SimpleResultModel(it)
    }

    fun requestRecycling(
        departmentId: Int,
        createdUserId: Int,
        expectedPickupDate: Long,
        expectedReceiptDate: Long,
        preProcessing: Boolean,
        remarks: String,
        labeledCountablePackageTypeList: List<LabeledCountablePackageType>
    ) {
        val request = RecyclingAdditionRequest().apply {
            this.departmentId = departmentId
            // A hospital must be stored in SessionStore. The !! throws here, before the coroutine
            // starts, so the try below does not catch it.
            this.siteId = SessionStore.getHospital()!!.siteId
            this.createdUserId = createdUserId
            this.note = remarks
            // The flag is sent as an integer: true becomes 1 and false becomes 0.
            this.preProcessing =
                if (preProcessing) 1 else 0
            // Both dates arrive as epoch milliseconds and are formatted as strings using
            // TimeUtils' default pattern.
            this.expectedPickupDate = TimeUtils.millis2String(expectedPickupDate)
            this.expectedReceiptDate = TimeUtils.millis2String(expectedReceiptDate)
        }
        // Each labeled item becomes one package-type entry, and a null remark is sent as an empty
        // note.
        request.recyclingPackageTypeInfoRequestList = labeledCountablePackageTypeList.map {
            RecyclingPackageTypeInfoRequest().apply {
                definitionId = it.countablePackageType.recyclingPackageType.definitionId
                note = it.remarks ?: ""
                quantity = it.countablePackageType.count
            }
        }
        viewModelScope.launch {
            try {
                // The call runs on IO. The assignment runs after withContext returns, back on
                // viewModelScope's dispatcher.
                requestResult.value = withContext(Dispatchers.IO) { CssdApi.addRecycling(request) }
            } catch (throwable: Throwable) {
                // Any Throwable from the request is reported to observers as an error NetModel
                // instead of being thrown.
                requestResult.value = NetModel.error<Int>(throwable)
            }
        }
    }

    fun removeLocalRecycling(localRecycling: LocalRecycling) {
        // Only the record's id is passed, and BackgroundService does the removal.
        BackgroundService.handleRemoveLocalRecycling(localRecycling.id)
    }

    val recommendTimeResult = MutableLiveData<NetModel<RecyclingRecommendTime>>()
    val recommendTimeState: LiveData<ResultModel<RecyclingRecommendTime>> =
        Transformations.map(recommendTimeResult) {
            SimpleResultModel(it)
        }

    /**
     * This follows requestRecycling: it fetches on IO, then publishes either the response or an
     * error model.
     */
    fun loadRecommendTime(departmentId: Int) {
        viewModelScope.launch {
            try {
                recommendTimeResult.value =
                    withContext(Dispatchers.IO) { CssdApi.getRecyclingRecommendTime(departmentId) }
            } catch (throwable: Throwable) {
                recommendTimeResult.value = NetModel.error<RecyclingRecommendTime>(throwable)
            }
        }
    }


    val localSaveId = MutableLiveData<Long>()
    /**
     * Only positive ids count as success. The catch below stores 0, so a failed save maps to
     * false.
     */
    val localSaveSuccess: LiveData<Boolean> = Transformations.map(localSaveId) {
        it > 0
    }

    fun addOrUpdateLocalRecycling(localRecycling: LocalRecycling) {
        viewModelScope.launch {
            try {
                localSaveId.value = withContext(Dispatchers.IO) {
                    val dao = AppDataBase.recyclingDao() as RecyclingDaoImpl
                    // A record without a saved id is inserted, otherwise the existing one is updated
                    if (localRecycling.id <= 0) {
                        // Both branches run in a Room transaction. The update result is converted
                        // to Long so that both branches give localSaveId the same type.
                        CoroutinesRoom.execute(dao.__db, true, RecyclingInsertCallable(dao, localRecycling))
                    } else {
                        CoroutinesRoom.execute(dao.__db, true, RecyclingUpdateCallable(dao, localRecycling)).toLong()
                    }
                }
            } catch (throwable: Throwable) {
                // Storing 0 makes localSaveSuccess emit false.
                localSaveId.value = 0
            }
        }
    }

}
