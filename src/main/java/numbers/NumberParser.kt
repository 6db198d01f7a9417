/*
 * Null, blank, invalid and out-of-range text such as "9223372036854775808" all yield the default.
 */
package numbers

/**
 * Reads numbers typed by the user. A blank or invalid text gives the caller's default.
 */
object NumberParser {
    fun toLong(text: String?, default: Long): Long {
        return text?.toLongOrNull() ?: default
    }
}
