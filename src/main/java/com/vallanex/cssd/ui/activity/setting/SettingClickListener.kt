package com.vallanex.cssd.ui.activity.setting

import android.view.View
import com.vallanex.cssd.ui.activity.protocol.PrivacyProtocolActivity
import com.vallanex.cssd.ui.activity.protocol.UserProtocolActivity

//设置部分子模块的点击响应器
class SettingClickListener constructor(private val index: Int, private val owner: AboutActivity) :
    View.OnClickListener {

    /**
     * Index 0 checks for an update, 1 opens the user protocol and 2 opens the privacy protocol.
     * Any other index throws NullPointerException.
     */
    override fun onClick(v: View?) {
        when (index) {
            0 -> owner.checkUpdate()
            1 -> {
                owner.startActivity(UserProtocolActivity.createIntent(owner))
            }
            2 -> {
                owner.startActivity(PrivacyProtocolActivity.createIntent(owner))
            }
            else -> throw NullPointerException()
        }
    }

}
