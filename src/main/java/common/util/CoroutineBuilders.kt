/*
 * Static wrappers over utilcode's string and colour lookups and Gson's parser, callable from Java
 * as static methods through JvmStatic.
 */
package common.util

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * Resource and JSON helpers shared by screens, adapters and models.
 */
object CoroutineBuilders {
    @JvmStatic
    fun getString(@StringRes id: Int): String = StringUtils.getString(id)

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ColorUtils.getColor(id)

    /**
     * args fill the resource's format placeholders in order.
     */
    @JvmStatic
    fun formatString(@StringRes id: Int, vararg args: Any?): String = StringUtils.getString(id, *args)

    /**
     * Malformed text makes JsonParser throw a JsonSyntaxException instead of returning a value.
     */
    @JvmStatic
    fun parseJson(json: String): JsonElement = JsonParser.parseString(json)

    /** Closes the running screens, after the session is wiped and before sign-in starts again. */
    @JvmStatic
    fun clear() = ActivityUtils.finishAllActivities()
}
