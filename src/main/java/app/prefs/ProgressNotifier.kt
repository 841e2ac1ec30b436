/*
 * Shows a spinning progress overlay over an Activity and later replaces it with a long toast that
 * carries the outcome. showProgress stores the overlay in progressHud. showResult waits 500 ms,
 * dismisses that overlay and then shows the message. A null message only dismisses the overlay.
 */
package app.prefs

import android.app.Activity
import android.os.Handler
import es.dmoral.toasty.Toasty
import io.github.rupinderjeet.kprogresshud.KProgressHUD

class ProgressNotifier(private val context: Activity) {

    /**
     * Only the most recent overlay is kept, and it stays null until showProgress first runs.
     */
    private var progressHud: KProgressHUD? = null

    private fun showToast(msg: String) {
        Toasty.normal(context, msg, Toasty.LENGTH_LONG, null).show()
    }

    private fun showInfoToast(msg: String) {
        Toasty.normal(context, msg, Toasty.LENGTH_LONG, null).show()
    }

    fun showResult(success: Boolean, msg: String?) {
        // The 500 ms delay runs on the looper of the calling thread, and any exception from
        // dismissing or toasting is dropped.
        Handler().postDelayed({
            try {
                this.progressHud?.dismiss()
                if (msg == null) return@postDelayed
                if (success)
                    this.showInfoToast(msg)
                else this.showToast(msg)
            } catch (all: Exception) {
            }
        }, 500)
    }

    fun showProgress(string: String?) {
        // A HUD still showing is dismissed first, since showResult can only dismiss the latest one.
        this.progressHud?.dismiss()
        this.progressHud = KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
        if (string != null) {
            this.progressHud?.setLabel(string)
        }
        this.progressHud?.show()
    }
}
