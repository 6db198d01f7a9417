/*
 * Full-screen dialog that offers an app upgrade, runs the download through the activity-scoped
 * UpgradeRepository, and installs the file once its MD5 matches. The repository publishes (status,
 * bytes downloaded, total bytes) triples through statusData. The observer stores the latest status
 * and rewrites the button label. The button's click handler branches on that stored status to
 * start, cancel, retry or install. Arguments are read in onCreate and written back in
 * onSaveInstanceState so they survive recreation, and force decides whether the user may dismiss
 * the dialog or stop a running download.
 */
package com.vallanex.cssd.ui.dialog

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.liulishuo.okdownload.OkDownload
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.setting.UpgradeRepository
import kotlinx.android.synthetic.main.fragment_app_upgrade.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.upgrade.base.BaseFullScreenDialog
import app.receipt.scan.AppHelper
import com.blankj.utilcode.util.FileUtils
import java.io.File

class AppUpgradeFragment : BaseFullScreenDialog() {
    companion object {
        /**
         * Packs the parameters into arguments under the same keys that onCreate and
         * onSaveInstanceState use, so all three must stay in step.
         */
        fun newInstance(
            versionName: String,
            description: String,
            downloadUrl: String,
            saveFile: File,
            md5: String,
            force: Boolean = true
        ): AppUpgradeFragment {
            return AppUpgradeFragment().also { fragment ->
                fragment.arguments = bundleOf(
                    "version_name.args" to versionName,
                    "description.args" to description,
                    "download_url.args" to downloadUrl,
                    "save_file.args" to saveFile,
                    "md5.args" to md5,
                    "force.args" to force
                )
                // A forced upgrade makes the dialog non-cancelable, so the back key cannot close
                // it.
                fragment.isCancelable = !force
            }
        }

        /**
         * Sends this fragment's URL, target file and expected MD5 to the repository, so the
         * lateinit fields must already be set by onCreate.
         */
        private fun startDownload(fragment: AppUpgradeFragment) {
            fragment.upgradeRepository.startDownload(
                fragment.downloadUrl, fragment.saveFile, fragment.md5
            )
        }
    }

    /**
     * Set only in onCreate, and reading any of these before that throws.
     */
    private lateinit var versionName: String
    private lateinit var description: String
    private lateinit var downloadUrl: String
    private lateinit var saveFile: File
    private lateinit var md5: String
    private var force = true

    /**
     * The view model belongs to the hosting activity, so download state lives on when this dialog
     * is recreated.
     */
    private val upgradeRepository by activityViewModels<UpgradeRepository>()

    /**
     * Last status seen by the observer, and NOTHING until the repository reports one. Outside taps
     * dismiss the dialog only while it is NOTHING.
     */
    private var status = UpgradeRepository.Status.NOTHING

    /**
     * The Triple's second and third values are the bytes downloaded so far and the total size.
     */
    private val statusObserver = Observer<Triple<UpgradeRepository.Status, Long, Long>> {
        status = it.first
        when (status) {
            UpgradeRepository.Status.STARTED -> {
                updateButton.text = getString(R.string.text_upgrade_start)
            }
            UpgradeRepository.Status.CONNECT -> {
                updateButton.text = getString(R.string.text_upgrade_connecting)
            }
            UpgradeRepository.Status.PROGRESS -> {
                // With a known total, the label shows a percentage: 512 of 2048 bytes gives 100 ×
                // 512 / 2048 = 25. With a total of zero or less, it shows the downloaded size
                // instead, which also avoids dividing by zero.
                if (it.third > 0) {
                    updateButton.text = getString(
                        R.string.text_upgrade_format_progress,
                        (100f * it.second.toFloat() / it.third.toFloat()).toInt()
                    )
                } else {
                    updateButton.text = getString(
                        R.string.text_upgrade_format_size,
                        Formatter.formatFileSize(context, it.second)
                    )
                }
            }
            UpgradeRepository.Status.COMPLETED -> {
                updateButton.text = getString(R.string.text_upgrade_completed)
            }
            UpgradeRepository.Status.CANCELED -> {
                updateButton.text = getString(R.string.text_upgrade_canceled)
            }
            UpgradeRepository.Status.WARN, UpgradeRepository.Status.ERROR -> {
                updateButton.text = getString(R.string.text_upgrade_error)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh creation reads the arguments and a recreation reads the saved state. A missing
        // string fails at the !! here.
        if (savedInstanceState == null) {
            arguments!!.apply {
                versionName = getString("version_name.args")!!
                description = getString("description.args")!!
                downloadUrl = getString("download_url.args")!!
                saveFile = getSerializable("save_file.args") as File
                md5 = getString("md5.args")!!
                force = getBoolean("force.args", true)
            }
        } else {
            versionName = savedInstanceState.getString("version_name.args")!!
            description = savedInstanceState.getString("description.args")!!
            downloadUrl = savedInstanceState.getString("download_url.args")!!
            saveFile = savedInstanceState.getSerializable("save_file.args") as File
            md5 = savedInstanceState.getString("md5.args")!!
            force = savedInstanceState.getBoolean("force.args", true)
        }
        // Registered with the fragment as lifecycle owner, so updates arrive only while it is at
        // least started.
        upgradeRepository.statusData.observe(this, statusObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_app_upgrade, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("version_name.args", versionName)
        outState.putString("description.args", description)
        outState.putString("download_url.args", downloadUrl)
        outState.putSerializable("save_file.args", saveFile)
        outState.putString("md5.args", md5)
        outState.putBoolean("force.args", force)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a non-forced dialog gets outside-tap dismissal. The empty listener on the card
        // consumes taps so they never reach container.
        if (!force) {
            // 设置点击空白区域关闭对话框
            container.setOnClickListener {
                if (status == UpgradeRepository.Status.NOTHING) {
                    dismiss()
                }
            }
            // 设置点击卡片什么也不做是为了拦截点击事件，防止传递到父布局。
            contentContainer.setOnClickListener {
                // do nothing
            }
        }
        // 设置版本号
        versionText.text = versionName
        // 内容信息
        contentText.text = description
        // 升级按钮
        updateButton.setOnClickListener {
            // Each tap acts on the cached status.
            when (status) {
                UpgradeRepository.Status.NOTHING -> {
                    startDownload(this)
                }
                UpgradeRepository.Status.STARTED,
                UpgradeRepository.Status.RETRY,
                UpgradeRepository.Status.CONNECT,
                UpgradeRepository.Status.PROGRESS -> {
                    // A forced download ignores taps while it runs, and a non-forced one is
                    // cancelled through OkDownload's dispatcher.
                    if (!force) {
                        // 取消下载任务
                        upgradeRepository.downloadTask?.let { task ->
                            OkDownload.with().downloadDispatcher().cancel(task)
                        }
                    }
                }
                UpgradeRepository.Status.COMPLETED -> {
                    installApk()
                }
                // After a cancel, warning or error, a tap starts the download again with the same
                // URL, file and MD5.
                UpgradeRepository.Status.CANCELED,
                UpgradeRepository.Status.ERROR,
                UpgradeRepository.Status.WARN -> {
                    startDownload(this)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 开始安装应用
     */
    private fun installApk() {
        // The file is hashed on the IO dispatcher and the result is compared back on the lifecycle
        // scope. The comparison is exact, case-sensitive string equality, so md5 must use the same
        // hex letter case that FileUtils produces.
        lifecycleScope.launch {
            // 校验文件md5
            val fileMd5 = withContext(Dispatchers.IO) { FileUtils.getFileMD5ToString(saveFile) }
            if (fileMd5 == md5) {
                // md5校验通过
                // 通知安装
                val intent = AppHelper.getInstallIntent(saveFile)
                // Hands the verified file to the system installer through the intent that
                // AppHelper builds.
                startActivity(intent)
            } else {
                // md5校验未通过
                updateButton.setText(R.string.text_upgrade_error)
            }
        }
    }
}
