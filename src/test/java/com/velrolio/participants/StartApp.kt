package com.velrolio.participants

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Not part of the test run (no Test suffix): the README's start command. Starts the stand-in
 * server, creates the manifest's App, opens the launcher screen and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTestSupport() {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(WelcomeSecondActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_list_events)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        println("== ${activity.javaClass.simpleName}")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
