package com.vallanex.cssd.ui.activity.setting

import android.view.View
import com.vallanex.cssd.ui.activity.protocol.PrivacyProtocolActivity
import com.vallanex.cssd.ui.activity.protocol.UserProtocolActivity

//设置部分子模块的点击响应器
class SettingClickListener constructor(private val index: Int, private val owner: Any) :
    View.OnClickListener {

    /**
     * Index 0 checks for an update, 1 opens the user protocol and 2 opens the privacy protocol.
     * owner must be an AboutActivity, or the cast throws. Any other index throws
     * NullPointerException.
     */
    override fun onClick(v: View?) {
        when (index) {
            0 -> (owner as AboutActivity).checkUpdate()
            1 -> {
                val activity = owner as AboutActivity
                activity.startActivity(UserProtocolActivity.createIntent(activity))
            }
            2 -> {
                val activity = owner as AboutActivity
                activity.startActivity(PrivacyProtocolActivity.createIntent(activity))
            }
            else -> throw NullPointerException()
        }
    }

}
