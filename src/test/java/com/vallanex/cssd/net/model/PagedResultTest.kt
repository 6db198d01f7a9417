/*
 * Parses envelope JSON with the app's Gson into PagedNetModel and wraps it in ListResult. It
 * checks what screens read: code, data, status text and page info. It also checks the messages
 * that local failures get.
 */
package com.vallanex.cssd.net.model

import app.net.api.result.ListResult
import app.net.api.result.ResultModel
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.PagedNetModel
import com.vallanex.cssd.net.model.response.Receipt
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class PagedResultTest {
    /**
     * TypeToken keeps the generic list type that a class literal would erase, so the items parse
     * as Receipt.
     */
    private val type = object : TypeToken<PagedNetModel<List<Receipt>>>() {}.type

    private fun read(json: String): ListResult<List<Receipt>> =
        ListResult(GsonUtils.getGson().fromJson<PagedNetModel<List<Receipt>>>(json, type))

    @Test
    fun pagedAnswerReadsIntoWhatTheScreensRead() {
        val result: ResultModel<List<Receipt>> = read(
            """{"isSuccess":true,"code":0,"message":null,"pageIndex":2,"pageSize":15,"rowCount":31,"pageCount":3,
               "data":[{"deliveryId":7,"departmentName":"ICU","acceptStatus":2}]}"""
        )
        assertEquals(0, result.errorCode)
        // The JSON field deliveryId is read as receiptId.
        assertEquals(7, result.data.single().receiptId)
        // An acceptStatus of 2 gives this status text.
        assertEquals("Partly received", Receipt.getStatusString(result.data.single()))
        val pageInfo = (result as ListResult).pageInfo
        // pageIndex and pageCount become page and totalPages; pageSize and rowCount are not
        // checked here.
        assertEquals(2, pageInfo.page)
        assertEquals(3, pageInfo.totalPages)
    }

    @Test
    fun failedAnswerCarriesCodeAndMessageWithoutData() {
        val result = read("""{"isSuccess":false,"code":3,"message":"No such department","data":null}""")
        assertEquals(3, result.errorCode)
        assertEquals("No such department", result.errorMsg)
        assertNull(result.data)
        // With no paging fields in the JSON, totalPages stays 0.
        assertEquals(0, result.pageInfo.totalPages)
    }

    @Test
    fun localFailuresGetTheirOwnMessages() {
        // Builds an HttpException with the given status and an empty body.
        fun http(code: Int) = HttpException(Response.error<Any>(code, "".toResponseBody()))
        // Each failure maps to one message: 404 and 503 get different texts, and the out-of-range
        // status 600 gets the unknown-error text.
        val cases = mapOf(
            SocketTimeoutException() to "The connection timed out",
            http(401) to "Please sign in again",
            http(404) to "Request error",
            http(503) to "Server error",
            http(600) to "Unknown error",
            IllegalStateException() to "Network error"
        )
        for ((throwable, message) in cases) {
            val paged = ListResult(PagedNetModel.error<List<Receipt>>(throwable))
            // All local failures share Int.MIN_VALUE as their code, so only the message tells them
            // apart.
            assertEquals(Int.MIN_VALUE, paged.errorCode)
            assertEquals(message, paged.errorMsg)
            // NetModel.error gives the same message as the paged form.
            assertEquals(message, NetModel.error<Any>(throwable).message)
        }
    }
}
