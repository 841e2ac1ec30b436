/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: only the
 * members the app calls, showing a plain Android Toast.
 */
package es.dmoral.toasty

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast

object Toasty {
    const val LENGTH_LONG = Toast.LENGTH_LONG

    fun normal(context: Context, message: CharSequence, duration: Int, icon: Drawable?): Toast =
        Toast.makeText(context, message, duration)
}
