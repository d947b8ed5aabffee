/*
 * Debounces edits on an EditText. Each text change cancels the pending countdown and starts a new
 * one, so only the last edit in a burst reaches the callback.
 */
package com.pribetro.fieldlyandroid2.extensions

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

// Calls afterTextChanged once the text has stayed unchanged for a second
fun EditText.afterTextChangedDelayed(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        var timer: CountDownTimer? = null

        override fun afterTextChanged(editable: Editable?) {
            // Without this cancel, every keystroke would eventually fire the callback.
            timer?.cancel()
            // The 1500 ms tick interval is longer than the 1000 ms duration, and onTick does
            // nothing anyway, so only onFinish matters.
            timer = object : CountDownTimer(1000, 1500) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    // The Editable is read when the timer finishes, so the callback gets the text
                    // as it is then. A null editable gives "null".
                    afterTextChanged.invoke(editable.toString())
                }
            }.apply { start() }

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}
