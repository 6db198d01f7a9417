/*
 * Loads three workbench counts (complaints, receipts, recycling) from CssdApi and publishes each
 * as observable LiveData. Each load method runs its API call on the IO dispatcher, then writes the
 * NetModel, or an error model, into a private MutableLiveData source. A mapped LiveData wraps each
 * source value in a ResultModel for observers. The three loads share no state and can be called in
 * any order or repeatedly; the latest write wins.
 */
package com.vallanex.cssd.repository.main

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WorkbenchRepository : ViewModel() {

    /**
     * Each shared instance differs only by kind, and kinds 0, 1 and 2 all wrap the input the same
     * way in a SimpleResultModel.
     */
    private class ResultMapper private constructor(private val kind: Int) : Function<NetModel<Int>, ResultModel<Int>> {

        companion object {
            val complaintMapper = ResultMapper(0)
            val receiptMapper = ResultMapper(1)
            val recyclingMapper = ResultMapper(2)
        }

        override fun apply(input: NetModel<Int>): ResultModel<Int> {
            return when (kind) {
                0, 1, 2 -> SimpleResultModel(input)
                else -> throw NullPointerException()
            }
        }
    }

    private val recyclingSource = MutableLiveData<NetModel<Int>>()
    /**
     * Transformations.map applies the mapper each time the source is set, but only while the
     * mapped LiveData has an active observer.
     */
    private val recyclingCount = Transformations.map(recyclingSource, ResultMapper.recyclingMapper)

    private val receiptSource = MutableLiveData<NetModel<Int>>()
    private val receiptCount = Transformations.map(receiptSource, ResultMapper.receiptMapper)

    private val complaintSource = MutableLiveData<NetModel<Int>>()
    private val complaintCount = Transformations.map(complaintSource, ResultMapper.complaintMapper)


    val complaintCountResult: LiveData<ResultModel<Int>>
        get() = complaintCount

    val receiptCountResult: LiveData<ResultModel<Int>>
        get() = receiptCount

    val recyclingCountResult: LiveData<ResultModel<Int>>
        get() = recyclingCount

    fun loadComplaintCount() {
        // viewModelScope runs on the main dispatcher, so setting value after withContext returns
        // is allowed, and the job is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                complaintSource.value = withContext(Dispatchers.IO) {
                    val summary = CssdApi.getComplaintSummary()
                    // Only the count of complaint type 0 is shown on the workbench
                    val data = if (summary.code == 0) {
                        val dataFirst = summary.data?.complaintCountList?.firstOrNull {
                            it.typeId == 0
                        }
                        // A missing list, or no entry with typeId 0, yields 0; for example,
                        // entries with typeIds 1 and 2 only give a count of 0.
                        dataFirst?.count ?: 0
                    } else {
                        // A non-zero code becomes count 0, built with the same true and 0
                        // arguments as the success path, so only the message carries the failure.
                        0
                    }
                    NetModel(true, 0, summary.message, data)
                }
            } catch (e: Throwable) {
                // Catching Throwable also turns network and parse failures into an error model
                // rather than crashing the coroutine.
                complaintSource.value = NetModel.error(e)
            }
        }
    }

    fun loadReceiptCount() {
        viewModelScope.launch {
            try {
                receiptSource.value = withContext(Dispatchers.IO) {
                    // The API result is published as-is, with no code check.
                    CssdApi.getReceiptCount()
                }
            } catch (e: Throwable) {
                receiptSource.value = NetModel.error(e)
            }
        }
    }

    fun loadRecyclingCount() {
        viewModelScope.launch {
            try {
                recyclingSource.value = withContext(Dispatchers.IO) {
                    CssdApi.getRecyclingCount()
                }
            } catch (e: Throwable) {
                recyclingSource.value = NetModel.error(e)
            }
        }
    }
}
