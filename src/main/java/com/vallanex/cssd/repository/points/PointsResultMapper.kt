/*
 * Wraps the integer points count from the network in a SimpleResultModel so it can be observed as
 * a ResultModel.
 */
package com.vallanex.cssd.repository.points

import androidx.arch.core.util.Function
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel

object PointsResultMapper : Function<NetModel<Int>, ResultModel<Int>> {
    override fun apply(input: NetModel<Int>): ResultModel<Int> =
        SimpleResultModel(input)
}
