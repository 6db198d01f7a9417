/*
 * Wraps the PromotionInfo reply in a SimpleResultModel so PointsRepository can expose promotion
 * details as a ResultModel stream.
 */
package com.vallanex.cssd.repository.points

import androidx.arch.core.util.Function
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.PromotionInfo

object PromotionResultMapper :
    Function<NetModel<PromotionInfo>, ResultModel<PromotionInfo>> {
    override fun apply(input: NetModel<PromotionInfo>): ResultModel<PromotionInfo> =
        SimpleResultModel(input)
}
