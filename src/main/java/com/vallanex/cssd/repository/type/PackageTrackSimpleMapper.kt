/*
 * Wraps an Int network model in a SimpleResultModel; the private constructor leaves the companion
 * instance as the one shared mapper, which is used for receipt ids.
 */
package com.vallanex.cssd.repository.type

import androidx.arch.core.util.Function
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel

internal class PackageTrackSimpleMapper private constructor() :
    Function<NetModel<Int>, ResultModel<Int>> {

    override fun apply(model: NetModel<Int>)
            : ResultModel<Int> = SimpleResultModel(model)

    companion object {
        val instance = PackageTrackSimpleMapper()
    }
}
