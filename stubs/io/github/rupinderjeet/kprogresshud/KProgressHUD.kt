/*
 * Stand-in for the KProgressHUD library (io.github.rupinderjeet.kprogresshud), which no registry
 * here serves: only the members the app calls, as a plain dialog with a spinner and the label.
 */
package io.github.rupinderjeet.kprogresshud

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class KProgressHUD private constructor(context: Context) {
    enum class Style { SPIN_INDETERMINATE }

    private val label = TextView(context)
    private val dialog = Dialog(context).apply {
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(label)
        })
    }

    fun setStyle(style: Style) = this

    fun setAnimationSpeed(speed: Int) = this

    fun setDimAmount(amount: Float) = apply { dialog.window?.setDimAmount(amount) }

    fun setLabel(text: String) = apply { label.text = text }

    fun show() = apply { dialog.show() }

    fun dismiss() = dialog.dismiss()

    companion object {
        fun create(context: Context) = KProgressHUD(context)
    }
}
