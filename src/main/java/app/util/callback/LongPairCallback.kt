/*
 * Callback that receives two Long values at once; either may be null.
 */
package app.util.callback

interface LongPairCallback {
    fun onValues(first: Long?, second: Long?)
}
