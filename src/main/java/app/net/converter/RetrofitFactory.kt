/*
 * A single-method interface, so ApiService passes a lambda that receives the URL.
 */
package app.net.converter

import retrofit2.Retrofit

/**
 * Builds the Retrofit instance for one base URL; ServiceRegistry calls it once per registered URL.
 */
fun interface RetrofitFactory {
    fun buildRetrofit(url: String): Retrofit
}
