package app.tools.util.common

import android.os.Handler
import android.os.ResultReceiver

/**
 * Receives the result of InputMethodManager.showSoftInput; the screen needs nothing from it.
 */
class SoftInputResultReceiver(handler: Handler) : ResultReceiver(handler)
