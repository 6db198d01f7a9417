/*
 * Saves and deletes local recycling templates through the database DAO and reports each outcome as
 * a Boolean LiveData. Each DAO call runs on the IO dispatcher. Its raw result, a row id or a
 * deleted count, is published to a private LiveData. A public mapped LiveData turns that result
 * into true only when it is positive.
 */
package com.vallanex.cssd.repository.recycling

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalRecyclingTemplateRepository : ViewModel() {
    private val templateDao = AppDataBase.recyclingTemplateDao()

    private val savedIdLiveData = MutableLiveData<Long>()
    /**
     * Maps the inserted row id to success: an id of 7 gives true, and 0 or -1 gives false.
     */
    val savedSuccess: LiveData<Boolean> = Transformations.map(savedIdLiveData, PositiveLongFunction.instance)

    fun saveRecyclingTemplate(template: LocalRecyclingTemplate) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so only the DAO call moves to IO, and
            // setting value afterwards happens safely on main.
            savedIdLiveData.value = withContext(Dispatchers.IO) {
                templateDao.insertTemplate(template)
            }
        }
    }

    private val deletedCountLiveData = MutableLiveData<Int>()
    /**
     * A deleted count of 1 gives true; 0, when no row matched, gives false.
     */
    val deletedSuccess: LiveData<Boolean> = Transformations.map(deletedCountLiveData, PositiveIntFunction.instance)

    fun deleteRecyclingTemplate(template: LocalRecyclingTemplate) {
        viewModelScope.launch {
            deletedCountLiveData.value = withContext(Dispatchers.IO) {
                templateDao.deleteTemplate(template)
            }
        }
    }

    /**
     * Holds no state, so the single companion instance is shared by every map call.
     */
    private class PositiveLongFunction : Function<Long, Boolean> {
        companion object {
            val instance = PositiveLongFunction()
        }

        override fun apply(input: Long): Boolean {
            return input > 0L
        }
    }

    private class PositiveIntFunction : Function<Int, Boolean> {
        companion object {
            val instance = PositiveIntFunction()
        }

        override fun apply(input: Int): Boolean {
            return input > 0
        }
    }
}
