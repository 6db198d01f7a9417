/*
 * Turns a paged network model of package tracks into an API result by passing it to ListResult, so
 * it can serve as a LiveData map function.
 */
package com.vallanex.cssd.repository.type

import androidx.arch.core.util.Function
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import com.vallanex.cssd.net.model.response.PackageTrack
import com.vallanex.cssd.net.model.response.PagedNetModel

internal class PackageTrackPagedMapper private constructor() :
        Function<PagedNetModel<List<PackageTrack>>, ApiResult<List<PackageTrack>>> {

    override fun apply(model: PagedNetModel<List<PackageTrack>>)
            : ApiResult<List<PackageTrack>> = ListResult(model)

    companion object {
        // The mapper holds no state, so one shared instance serves every map; the private
        // constructor permits no other.
        val instance = PackageTrackPagedMapper()
    }
}
