/*
 * Adapts TextWatcher to one callback that gets the full current text on each change and ignores
 * the before and after hooks.
 */
package app.ui.watcher

import android.text.Editable
import android.text.TextWatcher

class TextChangeWatcher(private val callback: (CharSequence) -> Unit) : TextWatcher {

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        callback(s)
    }

}
