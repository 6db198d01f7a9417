/*
 * Shows the signed-in user's name, avatar and hospital, and opens the related screens from its
 * rows. In onCreate it subscribes cloudUserObserver to "cu_key" bus events for the fragment's
 * lifecycle. onCreateView wraps the layout in a Gloading holder. onViewCreated either draws the
 * cached SessionStore.cloudUserInfo or sets loading status 1 and calls
 * BackgroundService.handleCloudUserInfo(); results posted under "cu_key" then reach the observer.
 * A hospital picked in HospitalChoiceActivity comes back through onActivityResult, which re-reads
 * SessionStore.hospital.
 */
package app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.net.api.SessionStore
import app.ui.base.BaseFragment
import com.allen.library.SuperTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.CloudUserInfo
import com.vallanex.cssd.net.model.response.CloudUserInfoResultModel
import com.vallanex.cssd.service.BackgroundService
import com.vallanex.cssd.ui.activity.hospital.HospitalChoiceActivity
import com.vallanex.cssd.ui.activity.points.PointsActivity
import com.vallanex.cssd.ui.activity.setting.AboutActivity
import com.vallanex.cssd.ui.activity.setting.SettingActivity
import com.vallanex.cssd.ui.activity.user.UserInfoActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.billy.android.loading.Gloading

class MineFragment : BaseFragment() {
    private var loadingHolder: Gloading.Holder? = null

    /**
     *  监听广播事件
     */
    private val cloudUserObserver = Observer<CloudUserInfoResultModel> {
        // errorCode 0 is the only success case: status 2 and the data are shown. Any other code
        // sets status 3 and leaves the name and avatar as they were.
        if (it.errorCode == 0) {
            loadingHolder?.showLoadingStatus(2)
            showUserInfo(it.data)
        } else {
            loadingHolder?.showLoadingStatus(3)
        }
    }

    /**
     * A null or empty avatar gets the bundled default drawable. Otherwise Glide loads the avatar
     * and crops it to a circle; Glide.with(this) ties the load to this fragment's lifecycle.
     */
    private fun showUserInfo(userInfo: CloudUserInfo) {
        requireView().findViewById<TextView>(R.id.nameText).text = userInfo.name

        if (userInfo.avatar.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.avatarImage)
                .setImageResource(R.drawable.default_avatar)
        } else {
            Glide.with(this).asDrawable().transform(CircleCrop())
                .load(userInfo.avatar)
                .into(requireView().findViewById<ImageView>(R.id.avatarImage))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 16, the one used to start HospitalChoiceActivity, with RESULT_OK
        // updates the label; a cancelled choice keeps the old name. The returned Intent is ignored
        // and the name is read from SessionStore.hospital, which the !! requires to be set.
        if (16 == requestCode && Activity.RESULT_OK == resultCode) {
            val hospitalText = requireView().findViewById<SuperTextView>(R.id.hospitalText)
            hospitalText.setRightString(SessionStore.hospital!!.name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It subscribes once per fragment instance rather than once per view, and the lifecycle
        // binding removes the observer when the fragment is destroyed.
        LiveEventBus.get("cu_key", CloudUserInfoResultModel::class.java)
            .observe(this, cloudUserObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_mine, container, false)

        val state = Gloading.getDefault().wrap(view)
        // Retry repeats the first-load path: loading status 1, then a new request whose result
        // arrives through cloudUserObserver.
        state.withRetry {
            loadingHolder!!.showLoadingStatus(1)
            BackgroundService.handleCloudUserInfo()
        }
        loadingHolder = state

        // The root returned is loadingHolder.wrapper, not the inflated layout. loadingHolder is assigned
        // first, so the Runnable's !! holds.
        return loadingHolder!!.wrapper
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SuperTextView>(R.id.userInfoText).setOnSuperTextViewClickListener {
            startActivity(UserInfoActivity.createIntent(context!!))
        }
        requireView().findViewById<SuperTextView>(R.id.pointsText).setOnSuperTextViewClickListener {
            startActivity(PointsActivity.newIntent(context!!))
        }
        requireView().findViewById<SuperTextView>(R.id.settingText).setOnSuperTextViewClickListener {
            startActivity(SettingActivity.createIntent(context!!))
        }
        // SessionStore.hospital must be set before this view is created, or the !! throws.
        requireView().findViewById<SuperTextView>(R.id.hospitalText).also {
            it.setRightString(SessionStore.hospital!!.name)
            it.setOnSuperTextViewClickListener {
                startActivityForResult(
                    HospitalChoiceActivity.createIntent(context!!),
                    16
                )
            }
        }
        requireView().findViewById<SuperTextView>(R.id.aboutUsText).setOnSuperTextViewClickListener {
            startActivity(AboutActivity.createIntent(context!!))
        }

        // Cached info is drawn at once with no request. Without a cache, the loading state stays
        // up until a "cu_key" event arrives.
        SessionStore.cloudUserInfo?.also {
            loadingHolder!!.showLoadingStatus(2)
            showUserInfo(it)
        } ?: run {
            loadingHolder!!.showLoadingStatus(1)
            BackgroundService.handleCloudUserInfo()
        }
    }

    companion object{
        fun newInstance() = MineFragment()
    }
}
