/*
 * Wraps a raw cloud user info network response in a CloudUserInfoResultModel so it can serve as a
 * LiveData mapping function.
 */
package com.vallanex.cssd.repository.main

import androidx.arch.core.util.Function
import com.vallanex.cssd.net.model.response.CloudUserInfo
import com.vallanex.cssd.net.model.response.CloudUserInfoResultModel
import com.vallanex.cssd.net.model.response.NetModel

object CloudUserInfoMapper:Function<NetModel<CloudUserInfo>,CloudUserInfoResultModel>  {
    override fun apply(model: NetModel<CloudUserInfo>): CloudUserInfoResultModel {
        return CloudUserInfoResultModel(model)
    }

}
