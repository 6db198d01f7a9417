/*
 * Holds the shared OkHttpClient and one Retrofit per base URL behind a single process-wide
 * instance that init sets.
 */
package app.net.converter

import app.init.NetworkConfig
import com.blankj.utilcode.util.GsonUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The app's one OkHttpClient and a Retrofit per base URL. App.onCreate calls init before any
 * request; get() throws until then.
 */
class ServiceRegistry private constructor(val okHttpClient: OkHttpClient) {
    private val clients = HashMap<String, Retrofit>()

    /** A URL registered again gets a new Retrofit from the given factory. */
    @Synchronized
    fun register(url: String, factory: RetrofitFactory) {
        // Replaces any Retrofit already held for the same URL.
        clients[url] = factory.buildRetrofit(url)
    }

    /**
     * Throws IllegalStateException for a URL that was never registered; each call returns a new
     * service proxy.
     */
    @Synchronized
    fun <T> create(url: String, service: Class<T>): T =
        checkNotNull(clients[url]) { "No client registered for $url" }.create(service)

    companion object {
        // Volatile, so a thread other than the one that ran init sees the instance.
        @Volatile
        private var instance: ServiceRegistry? = null

        // Calling init again replaces the instance and drops every registered URL.
        fun init(config: NetworkConfig) {
            // The converters and GsonUtils callers (models, session) share this Gson.
            GsonUtils.setGsonDelegate(config.gson)
            instance = ServiceRegistry(config.buildOkHttpClient())
        }

        fun get(): ServiceRegistry = checkNotNull(instance) { "ServiceRegistry.init has not run" }
    }
}
