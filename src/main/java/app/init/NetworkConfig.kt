/*
 * Supplies the shared Gson and a newly built OkHttpClient to ServiceRegistry.init.
 */
package app.init

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * What ServiceRegistry builds the network from: the shared Gson and the OkHttpClient.
 */
object NetworkConfig {
    /** Null fields are left out of request bodies, so the server reads a missing key as null. */
    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * Each call builds a new client. A connect over 15 s fails the call, and so does a read or
     * write stalled over 30 s.
     */
    fun buildOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
}
