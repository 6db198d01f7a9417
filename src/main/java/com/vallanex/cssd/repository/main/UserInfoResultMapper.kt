/*
 * Wraps a raw user info network response in a UserInfoResultModel, serving as the mapping function
 * for UserInfoRepository's userInfoResult.
 */
package com.vallanex.cssd.repository.main

import androidx.arch.core.util.Function
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.UserInfo
import com.vallanex.cssd.net.model.response.UserInfoResultModel

object UserInfoResultMapper:Function<NetModel<UserInfo>,UserInfoResultModel> {
    override fun apply(model: NetModel<UserInfo>): UserInfoResultModel {
        return UserInfoResultModel(model)
    }
}
