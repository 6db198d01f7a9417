/*
 * Wraps the boolean network reply from a product acquisition request in a SimpleResultModel so
 * observers receive a ResultModel.
 */
package com.vallanex.cssd.repository.points

import androidx.arch.core.util.Function
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel

object AcquireResultMapper : Function<NetModel<Boolean>, ResultModel<Boolean>> {
    override fun apply(input: NetModel<Boolean>): ResultModel<Boolean> =
        SimpleResultModel(input)
}
