/*
 * Lets the user pick a hospital from the hospital list in their user info. prepare points CssdApi
 * at the site stored at login, and initViews wires the list, a Gloading status holder with retry,
 * and the observer on the repository's user-info LiveData. The observer saves the user info to
 * SessionStore and fills the list, then either closes the screen, picks the only hospital, or
 * waits for a tap. What selectHospital does depends on whether SessionStore already holds a
 * hospital: on a first choice it opens MainActivity, and on a later choice it returns RESULT_OK to
 * the caller.
 */
package com.vallanex.cssd.ui.activity.hospital

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Hospital
import com.vallanex.cssd.net.model.response.LoginResponse
import com.vallanex.cssd.net.model.response.UserInfo
import com.vallanex.cssd.net.model.response.UserInfoResultModel
import com.vallanex.cssd.repository.main.UserInfoRepository
import com.vallanex.cssd.service.BackgroundService
import com.vallanex.cssd.ui.activity.main.MainActivity
import com.vallanex.cssd.ui.adapter.list.HospitalAdapter
import com.vallanex.cssd.ui.common.CommonActivity

import app.net.api.CssdApi
import app.net.api.SessionStore
import app.ui.widget.ViewListenerAdapter

import com.blankj.utilcode.util.ToastUtils

import com.billy.android.loading.Gloading

import app.util.release

import kotlinx.android.synthetic.main.activity_hospital_choice.*

class HospitalChoiceActivity : CommonActivity() {
    private val userInfoRepository: UserInfoRepository by viewModels()
    private val hospitals = mutableListOf<Hospital>()

    private var adapter: HospitalAdapter? = null

    private lateinit var loadingHolder: Gloading.Holder

    override fun getLayoutId() = R.layout.activity_hospital_choice

    override fun onBackPressed() {
        // leaving is only possible once a hospital has been chosen
        if (SessionStore.getHospital() != null) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        adapter.release()
        adapter = null
        super.onDestroy()
    }

    override fun initViews() {
        // With no stored hospital the back arrow is hidden, which matches onBackPressed: the
        // screen can then be left only by picking a hospital.
        if (SessionStore.getHospital() == null) {
            titleBar.leftView.visibility = View.GONE
        } else {
            titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
                override fun onLeftClick(v: View?) {
                    finish()
                }
            })
        }
        // The holder shows status views over refreshLayout. Its retry action runs loadUserInfo
        // again.
        loadingHolder = Gloading.getDefault().wrap(refreshLayout)
        loadingHolder.withRetry {
            loadUserInfo()
        }
        adapter = HospitalAdapter(hospitals)
        recyclerView.adapter = adapter
        // position indexes hospitals because the adapter was built over that same list.
        adapter!!.setOnItemClickListener { _, _, position ->
            selectHospital(hospitals[position])
        }
        recyclerView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        userInfoRepository.userInfoResult.observe(this, userInfoObserver)
    }

    override fun initData() {
        loadUserInfo()
    }

    fun loadUserInfo() {
        loadingHolder.showLoadingStatus(1)
        // Needs a login response in SessionStore; !! throws if none was saved.
        val response: LoginResponse = SessionStore.getLoginResponse()!!
        userInfoRepository.loadUserInfo(response.userId)
    }

    private val userInfoObserver = Observer<UserInfoResultModel> {
        if (it.errorCode == 0) {
            // The user info is stored before any hospital is chosen, so the code that runs after
            // selectHospital can read it from SessionStore.
            SessionStore.saveUserInfo(it.getData())
            loadingHolder.showLoadingStatus(2)
            val userInfo: UserInfo = it.getData()
            // A result delivered again (a kept model on a new screen) replaces the list.
            hospitals.clear()
            hospitals.addAll(userInfo.hospitals)
            adapter?.notifyDataSetChanged()
            // One hospital with none stored is chosen without a tap. One hospital when a hospital
            // is already stored stays listed for the user to pick.
            if (hospitals.size == 0) {
                ToastUtils.showShort(R.string.toast_hospital_no_hospital)
                finish()
            } else if (hospitals.size == 1 && SessionStore.getHospital() == null) {
                // a single hospital on first login is chosen automatically
                selectHospital(hospitals[0])
            }
        } else {
            loadingHolder.showLoadingStatus(3)
        }
    }

    override fun prepare(savedInstanceState: Bundle?) {
        // With no selected site the call is skipped and the API keeps its current site URL.
        val siteFromLogin = SessionStore.getSelectedSite()
        siteFromLogin?.let {
            CssdApi.setSiteUrl(siteFromLogin.siteServiceUrl)
        }
    }

    fun selectHospital(hospital: Hospital) {
        // On a first choice MainActivity is started and the background service handles the user
        // info. On a later choice the caller gets RESULT_OK.
        if (SessionStore.getHospital() == null) {
            SessionStore.saveHospital(hospital)
            startActivity(MainActivity.createIntent(this))
            BackgroundService.handleUserInfo()
        } else {
            SessionStore.saveHospital(hospital)
            setResult(Activity.RESULT_OK)
        }
        // Runs on both paths after the hospital is saved, before this screen closes.
        BackgroundService.handleReceiptMode()
        finish()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, HospitalChoiceActivity::class.java)
    }
}
