/*
 * Holds the data for a use-registration screen: the package type for one turnaround id, and the
 * combined result of registering use for a list of package types. Each load launches in
 * viewModelScope, makes its network calls on Dispatchers.IO, and writes a NetModel into a private
 * MutableLiveData. The public LiveData wraps every value in a SimpleResultModel, so observers see
 * only ResultModel. Commit calls addUse once per item and publishes one result that merges all
 * items.
 */
package com.vallanex.cssd.repository.use

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.R
import common.util.CoroutineBuilders.getString
import com.vallanex.cssd.net.model.request.TurnAroundPackageType
import com.vallanex.cssd.net.model.response.NetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 提供使用包类型，提交使用登记
 */
class UseAdditionRepository : ViewModel() {

    /**
     * Written only after withContext returns, back on viewModelScope's main dispatcher, so setting
     * value directly is allowed.
     */
    private val usePackageTypeSource = MutableLiveData<NetModel<TurnAroundPackageType>>()
    val usePackageType: LiveData<ResultModel<TurnAroundPackageType>> =
        Transformations.map(usePackageTypeSource) { SimpleResultModel(it) }

    fun loadUsePackageType(turnAroundId: String) {
        viewModelScope.launch {
            try {
                val model = withContext(Dispatchers.IO) {
                    CssdApi.getTurnAroundPackageType(turnAroundId)
                }
                usePackageTypeSource.value = model
            } catch (e: Throwable) {
                // A thrown request or parse error becomes an error model, so observers still get a
                // value instead of the coroutine failing.
                usePackageTypeSource.value = NetModel.error(e)
            }
        }
    }

    private val commitResultSource = MutableLiveData<NetModel<List<Long>>>()
    val commitResult: LiveData<ResultModel<List<Long>>> =
        Transformations.map(commitResultSource) { SimpleResultModel(it) }

    fun commitUseRegistration(
        turnAroundPackageTypeList: List<TurnAroundPackageType>,
        departmentId: Int,
        patientName: String?,
        patientNumber: String?,
        patientGender: String?,
        operationNumber: String?,
        operationRoomNumber: String?,

        ) {
        viewModelScope.launch {
            // The explicit type argument lets both branches of the if below produce the same
            // NetModel type.
            val model = withContext<NetModel<List<Long>>>(Dispatchers.IO) {
                val successList = ArrayList<Long>()
                val failedList = ArrayList<Pair<Long, NetModel<*>>>()
                // Requests run one after another, and an exception from one item is caught so the
                // remaining items are still submitted.
                for (turnAroundPackageType in turnAroundPackageTypeList) {
                    try {
                        val addResult = CssdApi.addUse(
                            turnAroundPackageType.turnAroundId.toString(),
                            departmentId,
                            patientName,
                            patientNumber,
                            patientGender,
                            operationNumber,
                            operationRoomNumber
                        )
                        // A positive data value counts as success. Otherwise the server response
                        // is kept so its message can be reported.
                        if (addResult.data.toInt() > 0) {
                            successList.add(turnAroundPackageType.turnAroundId)
                        } else {
                            failedList.add(Pair(turnAroundPackageType.turnAroundId, addResult))
                        }
                    } catch (e: Throwable) {
                        failedList.add(Pair(turnAroundPackageType.turnAroundId, NetModel.error<Any>(e)))
                    }
                }

                // Overall success needs every item to succeed. An empty input list gives 0 == 0,
                // so it reports success with an empty list.
                if (successList.size == turnAroundPackageTypeList.size) {
                    NetModel(true, 0, null, successList)
                } else {
                    // For example, two failures give the prefix, then two lines, each made of id,
                    // divider and message.
                    val sb = StringBuilder(getString(R.string.error_use_prefix_commit_failed_turn_around_id))
                    failedList.forEach { (turnAroundId, model) ->
                        sb.append("\n")
                        sb.append(turnAroundId)
                        sb.append(getString(R.string.error_use_divider_commit_failed_turn_around_id))
                        sb.append(model.message)
                    }
                    // Ids that did succeed are still returned in data, next to code -1 and the
                    // combined failure text.
                    NetModel(false, -1, sb.toString(), successList)
                }
            }
            commitResultSource.value = model
        }
    }

}
