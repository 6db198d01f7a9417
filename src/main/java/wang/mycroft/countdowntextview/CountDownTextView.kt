/*
 * start saves the current text as the idle text and runs a ticker at once. Each run shows the
 * formatter's text and posts itself again until the deadline passes. At that point cancel restores
 * the idle text, the view is enabled and the listener is told.
 */
package wang.mycroft.countdowntextview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that counts down to a deadline: every interval it shows the formatter's text for the
 * time left; at the end it shows its idle text again, enables itself and tells the listener.
 */
class CountDownTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun interface Formatter {
        fun format(millisLeft: Long): CharSequence
    }

    interface OnCountDownListener {
        fun onFinish() {}
    }

    private var idleText: CharSequence? = null
    private var ticker: Runnable? = null

    /** Replaces a running countdown. */
    fun start(endTimeMillis: Long, intervalMillis: Long, formatter: Formatter, listener: OnCountDownListener?) {
        // Cancelling first restores the previous idle text before it is saved again, so a restart
        // never keeps countdown text as idle text.
        cancel()
        idleText = text
        ticker = object : Runnable {
            override fun run() {
                // The time left is computed from the clock on each run, so a late tick shows the
                // true time left, not one interval less.
                val left = endTimeMillis - System.currentTimeMillis()
                if (left > 0) {
                    text = formatter.format(left)
                    postDelayed(this, intervalMillis)
                } else {
                    cancel()
                    // Enabling happens only when the deadline is reached, not when a caller
                    // cancels.
                    isEnabled = true
                    listener?.onFinish()
                }
            }
        }.also { it.run() }
    }

    /** Stops the ticks and shows the idle text again. */
    fun cancel() {
        // Does nothing when no countdown runs, so the text is left alone.
        ticker?.let {
            removeCallbacks(it)
            ticker = null
            text = idleText
        }
    }

    /**
     * Stops the reposting once the view leaves the window, so no ticker keeps running for a
     * detached view.
     */
    override fun onDetachedFromWindow() {
        cancel()
        super.onDetachedFromWindow()
    }
}
