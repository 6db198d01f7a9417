package com.vallanex.cssd.repository.setting

import android.net.Uri
import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.lib.util.InstallUtils
import app.tools.file.digest.Md5Utils
import core.ui.ActivityTracker
import d.o.a.b
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * APP版本升级相关Repo
 */
class UpgradeRepository : ViewModel() {

    enum class Status {
        NOTHING, STARTED, RETRY, CONNECT, PROGRESS, COMPLETED, CANCELED, ERROR, WARN
    }

    private val statusLiveData = MutableLiveData<Triple<Status, Long, Long>>()
    /**
     * Triples pass through unchanged; the map only exposes statusLiveData as a read-only LiveData.
     */
    val statusData = Transformations.map(statusLiveData, TripleIdentityMapper)
    private var downloadTask: b? = null
    private var saveFile: File? = null
    private var md5: String? = null

    private val downloadListener =
        object : d.o.a.e.j.b() {}

    private object TripleIdentityMapper :
        Function<Triple<Status, Long, Long>, Triple<Status, Long, Long>> {
        override fun apply(input: Triple<Status, Long, Long>) = input
    }

    /**
     * 开始下载任务
     * */
    fun startDownload(downloadUrl: String, saveFile: File, md5: String) {
        // Kept so installApk can check this file against this md5; a later call replaces both.
        this.saveFile = saveFile
        this.md5 = md5
        downloadTask = b(
            downloadUrl,
            Uri.fromFile(saveFile.parentFile),
            0, 4 * 1024, 16 * 1024, 64 * 1024, 2000, true, 30, null,
            saveFile.name, false, false, null, null, null
        )
        val task = downloadTask!!
        task.q = downloadListener
        // enqueue the task on the download dispatcher
        val dispatcher = d.o.a.d.b().a
        dispatcher.h.incrementAndGet()
        dispatcher.b(task)
        dispatcher.h.decrementAndGet()
    }

    fun installApk() {
        viewModelScope.launch {
            // 校验md5
            val fileMd5 = withContext(Dispatchers.IO){ Md5Utils.getFileMd5(saveFile) }
            // The comparison is exact and case-sensitive. A mismatch reports ERROR with zero
            // counts and skips the install.
            if (fileMd5 != md5) {
                statusLiveData.value = Triple(Status.ERROR, 0L, 0L)
                return@launch
            }
            // saveFile!! assumes startDownload ran first. Nothing is installed when no activity is
            // on top.
            ActivityTracker.topActivity()?.startActivity(InstallUtils.getInstallIntent(saveFile!!))
        }
    }
}
