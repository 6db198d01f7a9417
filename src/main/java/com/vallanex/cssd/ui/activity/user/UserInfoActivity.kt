/*
 * Shows the signed-in user's phone, name and gender, and opens an edit screen when a row is
 * tapped. Profile data reaches one observer from two sources: the repository's cloudUserInfo
 * LiveData, which loadCloudUserInfo in initData feeds, and the LiveEventBus channel "cu_key". Both
 * sources repaint the rows in the same way. Name and gender edits come back through
 * onActivityResult with request codes 0x111 and 0x112, and only that row is updated. The address
 * and password screens are started without waiting for a result.
 */
package com.vallanex.cssd.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.net.api.SessionStore
import app.receipt.scan.AppHelper
import app.ui.widget.ViewListenerAdapter
import com.allen.library.SuperTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.CloudUserInfoResultModel
import com.vallanex.cssd.net.model.response.Gender
import com.vallanex.cssd.repository.main.MineRepository
import com.vallanex.cssd.ui.common.CommonActivity
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_user_info.*

class UserInfoActivity : CommonActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, UserInfoActivity::class.java)
    }

    // Obtained lazily through the viewModels() delegate, so it is scoped to this activity.
    // initViews observes it and initData triggers its load.
    private val mineRepository : MineRepository by viewModels()

    override fun getLayoutId() = R.layout.activity_user_info

    override fun prepare(bundle: Bundle?) {}

    override fun initViews() {
        /**
         * TitleBar
         */
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(v: View) {
                finish()
            }
        })
        // The number given to each listener picks that listener's branch in UserInfoClickListener,
        // so it must match 0 to 3 there.
        nameText.setOnSuperTextViewClickListener(UserInfoClickListener(0, this))
        genderText.setOnSuperTextViewClickListener(UserInfoClickListener(1, this))

        addressText.setOnSuperTextViewClickListener(UserInfoClickListener(2, this))

        passwordText.setOnSuperTextViewClickListener(UserInfoClickListener(3, this))

        // Both sources share userInfoObserver, so a repository load and a bus event paint the rows
        // the same way. Because the activity is the lifecycle owner, delivery stops once it is
        // destroyed.
        mineRepository.cloudUserInfo.observe(this@UserInfoActivity, userInfoObserver)
        LiveEventBus.get("cu_key", CloudUserInfoResultModel::class.java)
            .observe(this@UserInfoActivity, userInfoObserver)

    }

    // Dismisses the loading indicator whatever the outcome. A non-zero errorCode only shows
    // errorMsg in a toast and leaves the rows as they were.
    private val userInfoObserver = Observer<CloudUserInfoResultModel> {
        dismissLoading()
        if (it.errorCode != 0) {
            ToastUtils.showShort(it.errorMsg)
        } else {
            val user = it.data

            // The phone is masked only when RegexUtils.isMobileExact accepts it; otherwise it is shown unchanged.
            if (RegexUtils.isMobileExact(user.phone)) {
                phoneText.setRightString(AppHelper.maskPhoneNumber(user.phone))
            } else {
                phoneText.setRightString(user.phone)
            }
            nameText.setRightString(user.name)
            // Any gender other than MALE or FEMALE, including null, shows an empty string.
            genderText.setRightString(when(user.gender) {
                Gender.MALE -> StringUtils.getString(R.string.male)
                Gender.FEMALE -> StringUtils.getString(R.string.female)
                else -> ""
            })
        }
    }

    // Starts the fetch whose result arrives in userInfoObserver through cloudUserInfo.
    override fun initData() {
        mineRepository.loadCloudUserInfo()
    }

    // index selects the target screen: 0 name, 1 gender, 2 address, 3 password; any other value
    // throws.
    private class UserInfoClickListener(private val index: Int, private val owner: UserInfoActivity) : SuperTextView.OnSuperTextViewClickListener {
        /**
         * The name screen is seeded with the name cached in SessionStore, which may be null, and
         * is started for result 0x111.
         */
        override fun onClickListener(view: SuperTextView?) {
            when (index) {
                0 -> {
                    owner.startActivityForResult(
                        NameEditActivity.createIntent(
                            owner,
                            SessionStore.getCloudUserInfo()?.name
                        ), 0x111
                    )

                }
                1 -> {
                    // The chosen gender comes back in onActivityResult under request code 0x112.
                    owner.startActivityForResult(GenderEditActivity.createIntent(owner), 0x112)
                }
                2 -> {
                    // No result is expected, so changes made on the address or password screens do
                    // not refresh this activity.
                    owner.startActivity(AddressActivity.createIntent(owner))
                }
                3 -> {
                    owner.startActivity(PasswordUpdateActivity.createIntent(owner))
                }
                else -> throw NullPointerException()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On RESULT_OK, data is assumed non-null because of the !!. The returned name is shown
        // directly, without reloading the profile.
        if (requestCode == 0x111 && resultCode == Activity.RESULT_OK) {
            nameText.setRightString(data!!.getStringExtra("new_name.result"))
        } else if (requestCode == 0x112 && resultCode == Activity.RESULT_OK) {
            // The serializable extra is mapped with the same rule as the observer: MALE and FEMALE
            // get their strings, and anything else shows an empty string.
            genderText.setRightString(data!!.getSerializableExtra("new_gender.result").let {
                if (it == Gender.MALE) {
                    StringUtils.getString(R.string.male)
                } else if (it == Gender.FEMALE) {
                    StringUtils.getString(R.string.female)
                } else {
                    ""
                }
            })
        }
    }
}
