/*
 * Lets Retrofit deliver response bodies as plain strings through one shared converter.
 */
package app.net.converter

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class StringConverterFactory private constructor() : Converter.Factory() {
    companion object Factory {
        fun create() = StringConverterFactory()
    }

    /**
     * Returning null for any other type lets Retrofit ask the next registered factory.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>?,
        retrofit: Retrofit?
    ) = if (type == String::class.java)
        StringResponseConverter.instance as Converter<ResponseBody, *>
    else
        null
}
