/*
 * Shows the app version, checks for updates, loads the contact phone and opens the user and
 * privacy protocol screens. Two view-model repositories publish results as LiveData, and initViews
 * observes them. The contact load starts in initData. On each row, a running rotate animation on
 * the right icon acts as a busy flag, and new requests are ignored while it is set. An update
 * result is handed to AboutUpdateCheckTask, which runs no sooner than one second after the check
 * began.
 */
package com.vallanex.cssd.ui.activity.setting

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.net.api.result.ResultModel
import app.setting.update.AboutUpdateCheckTask
import app.ui.widget.ViewListenerAdapter
import com.allen.library.SuperTextView
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ContactInfo
import com.vallanex.cssd.net.model.response.VersionInfo
import com.vallanex.cssd.repository.setting.AboutRepository
import com.vallanex.cssd.repository.setting.UpdateRepository
import com.vallanex.cssd.ui.common.CommonActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils

class AboutActivity : CommonActivity() {
    private val updateRepository by viewModels<UpdateRepository>()
    private val aboutRepository by viewModels<AboutRepository>()

    override fun getLayoutId(): Int = R.layout.activity_about
    override fun prepare(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View?) = finish()
        })

        findViewById<TextView>(R.id.versionText).text = AppUtils.getAppVersionName()
        // Index 0 makes SettingClickListener call checkUpdate().
        findViewById<SuperTextView>(R.id.updateText).setOnClickListener(SettingClickListener(0, this))

        findViewById<SuperTextView>(R.id.contactText).setOnSuperTextViewClickListener(object : SuperTextView.OnSuperTextViewClickListener {
            override fun onClickListener(view: SuperTextView?) {
                // A tap reloads while the phone text is empty or, after a failed load, the reload
                // hint.
                val text = findViewById<SuperTextView>(R.id.contactText).rightTextView.text
                if (text.isNullOrEmpty() || text.toString() == StringUtils.getString(R.string.text_contact_phone_reload))
                    loadContact()
            }
        })

        findViewById<TextView>(R.id.userProtocolText).setOnClickListener(SettingClickListener(1, this))
        findViewById<TextView>(R.id.privacyProtocolText).setOnClickListener(SettingClickListener(2, this))


        // Both observers use this activity as lifecycle owner, so results arrive only while it is
        // active.
        updateRepository.versionLiveData.observe(this, updateObserver)

        aboutRepository.contactResults.observe(this, contactObserver)
    }

    override fun initData() {
        loadContact()
    }

    /**
     * 检测版本更新
     */
    fun checkUpdate() {
        // An animation on the icon means a check is already running, so repeated taps do nothing.
        if (findViewById<SuperTextView>(R.id.updateText).rightIconIV.animation == null) {
            findViewById<SuperTextView>(R.id.updateText).setRightIcon(R.drawable.icon_data_loading)
            findViewById<SuperTextView>(R.id.updateText).setRightString(null)
            AnimationUtils.loadAnimation(this, R.anim.rotate).also {
                findViewById<SuperTextView>(R.id.updateText).rightIconIV.startAnimation(it)
            }

            // The request start time is stored in the view tag, and updateObserver uses it to pace
            // the result.
            findViewById<SuperTextView>(R.id.updateText).tag = System.currentTimeMillis()
            updateRepository.loadVersionInfo()
        }
    }

    private val updateObserver = Observer<ResultModel<VersionInfo>> {
        // A missing or non-Long tag counts as 0, which makes the computed delay negative.
        val delayFrom: Long = findViewById<SuperTextView>(R.id.updateText).tag as? Long ?: 0
        // If the check starts at 10,000 ms and the result arrives at 10,300, the delay is 700 ms.
        // If the result arrives at 11,500, the delay is -500 and is raised to 0 below, so the task
        // runs at once.
        val delay: Long = 1000 + delayFrom - System.currentTimeMillis()


        // The task receives both the callback and the result, and it handles the display once the
        // delay has passed.
        findViewById<SuperTextView>(R.id.updateText).postDelayed(
            AboutUpdateCheckTask(VersionCheckCallback(this), it),
            0L.coerceAtLeast(delay)
        )
    }

    /**
     * 加载联系我们
     */
    private fun loadContact() {
        // A running spinner means a load is in progress, so the call returns without a second
        // request.
        if (findViewById<SuperTextView>(R.id.contactText).rightIconIV.animation != null)
            return

        findViewById<SuperTextView>(R.id.contactText).setRightIcon(R.drawable.icon_data_loading)
        findViewById<SuperTextView>(R.id.contactText).setRightString(null)
        AnimationUtils.loadAnimation(this, R.anim.rotate).also {
            findViewById<SuperTextView>(R.id.contactText).rightIconIV.startAnimation(it)
        }

        aboutRepository.loadContactInfo()
    }

    /**
     * Each result first stops the spinner and removes the icon. errorCode 0 shows the phone, and
     * the !! throws if data is null in that case. Any other code shows the reload text, which the
     * contact row's click listener compares against to allow a retry.
     */
    private val contactObserver = Observer<ResultModel<ContactInfo>> { resultModel ->
        findViewById<SuperTextView>(R.id.contactText).rightIconIV.clearAnimation()
        findViewById<SuperTextView>(R.id.contactText).setRightIcon(null as Drawable?)

        if (resultModel.errorCode == 0)
            findViewById<SuperTextView>(R.id.contactText).setRightString(resultModel.data!!.contactPhone)
        else
            findViewById<SuperTextView>(R.id.contactText)
                .setRightString(StringUtils.getString(R.string.text_contact_phone_reload))
    }

    companion object {
        /**
         * Builds an explicit intent for this screen; the caller starts it.
         */
        fun createIntent(context: Context) = Intent(context, AboutActivity::class.java)
    }

    /**
     * Wraps the activity so that AboutUpdateCheckTask can reach it when it runs.
     */
    class VersionCheckCallback(val activity: AboutActivity)
}
