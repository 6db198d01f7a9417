/*
 * Downloads an APK with OkDownload and installs it after checking its MD5. startDownload records
 * the target file and the expected hash, then builds and enqueues a DownloadTask. The task's
 * listener turns every callback into a (status, offset, total) triple in statusLiveData, which
 * statusData exposes read-only. installApk should run only after a COMPLETED status: it hashes the
 * saved file on the IO dispatcher and either posts ERROR or starts the install intent from the top
 * activity.
 */
package com.vallanex.cssd.repository.setting

import android.net.Uri
import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.receipt.scan.AppHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * APP版本升级相关Repo
 */
class UpgradeRepository : ViewModel() {

    /**
     * Each value except NOTHING matches one listener callback, and installApk also uses ERROR when
     * the MD5 check fails.
     */
    enum class Status {
        NOTHING, STARTED, RETRY, CONNECT, PROGRESS, COMPLETED, CANCELED, ERROR, WARN
    }

    /**
     * Holds the status, the downloaded offset and the total length; callbacks without progress
     * data post 0 for both numbers. For example, progress(task, 512000, 2048000) posts (PROGRESS,
     * 512000, 2048000), which is 25%.
     */
    private val statusLiveData = MutableLiveData<Triple<Status, Long, Long>>()
    /**
     * The identity mapping hands out the mutable source as a read-only LiveData.
     */
    val statusData = Transformations.map(statusLiveData, TripleIdentityMapper)
    var downloadTask: DownloadTask? = null
        private set
    private var saveFile: File? = null
    /**
     * installApk compares this value by exact string equality with the computed hash, so its case
     * and format must match.
     */
    private var md5: String? = null

    private val downloadListener =
        object : DownloadListener3() {
            // postValue is used because download callbacks can arrive off the main thread, and
            // fast progress updates may be merged so that only the latest reaches observers.
            private fun post(status: Status, offset: Long = 0L, total: Long = 0L) =
                statusLiveData.postValue(Triple(status, offset, total))
            override fun started(task: DownloadTask) = post(Status.STARTED)
            override fun retry(task: DownloadTask, cause: ResumeFailedCause) = post(Status.RETRY)
            override fun connected(task: DownloadTask, blockCount: Int, offset: Long, total: Long) =
                post(Status.CONNECT, offset, total)
            override fun progress(task: DownloadTask, offset: Long, total: Long) = post(Status.PROGRESS, offset, total)
            override fun completed(task: DownloadTask) = post(Status.COMPLETED)
            override fun canceled(task: DownloadTask) = post(Status.CANCELED)
            override fun error(task: DownloadTask, e: Exception) = post(Status.ERROR)
            override fun warn(task: DownloadTask) = post(Status.WARN)
        }

    private object TripleIdentityMapper :
        Function<Triple<Status, Long, Long>, Triple<Status, Long, Long>> {
        override fun apply(input: Triple<Status, Long, Long>) = input
    }

    /**
     * 开始下载任务
     * */
    fun startDownload(downloadUrl: String, saveFile: File, md5: String) {
        this.saveFile = saveFile
        this.md5 = md5
        // The task writes into saveFile's parent directory under saveFile.name, so the result
        // lands exactly at saveFile.
        downloadTask = DownloadTask(
            downloadUrl,
            Uri.fromFile(saveFile.parentFile),
            0, 4 * 1024, 16 * 1024, 64 * 1024, 2000, true, 30, null,
            saveFile.name, false, false, null, null, null
        )
        // enqueue the task on the download dispatcher
        downloadTask!!.enqueue(downloadListener)
    }

    fun installApk() {
        viewModelScope.launch {
            // 校验md5
            val fileMd5 = withContext(Dispatchers.IO){ FileUtils.getFileMD5ToString(saveFile) }
            // A mismatched or incomplete file posts ERROR and stops before any install.
            if (fileMd5 != md5) {
                statusLiveData.value = Triple(Status.ERROR, 0L, 0L)
                return@launch
            }
            // If there is no top activity, the safe call skips the install and posts no status.
            ActivityUtils.getTopActivity()?.startActivity(AppHelper.getInstallIntent(saveFile!!))
        }
    }
}
