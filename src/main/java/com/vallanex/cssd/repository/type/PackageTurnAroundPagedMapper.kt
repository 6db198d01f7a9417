/*
 * Turns a paged network model of definition turnaround entries into an API result by passing it to
 * ListResult, so it can serve as a LiveData map function.
 */
package com.vallanex.cssd.repository.type

import androidx.arch.core.util.Function
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import com.vallanex.cssd.net.model.response.DefinitionTurnAroundListResponse
import com.vallanex.cssd.net.model.response.PagedNetModel

internal class PackageTurnAroundPagedMapper private constructor() :
        Function<PagedNetModel<List<DefinitionTurnAroundListResponse>>,
                ApiResult<List<DefinitionTurnAroundListResponse>>> {

    override fun apply(model: PagedNetModel<List<DefinitionTurnAroundListResponse>>)
            : ApiResult<List<DefinitionTurnAroundListResponse>> = ListResult(model)

    companion object {
        // The mapper holds no state, so one shared instance is reused; the private constructor
        // allows no other instance.
        val instance = PackageTurnAroundPagedMapper()
    }
}
