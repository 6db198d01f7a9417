/*
 * Reads a whole response body into a String.
 */
package app.net.converter

import okhttp3.ResponseBody
import retrofit2.Converter

class StringResponseConverter<F, T> private constructor() : Converter<ResponseBody, String> {
    companion object {
        val instance = StringResponseConverter<Any, Any>()
    }

    /**
     * use closes the body once read, even if reading throws.
     */
    override fun convert(value: ResponseBody): String = value.use { it.string() }
}
