/*
 * Covers the event list in WelcomeSecondActivity, EventAdapter rows and the festival spinner in
 * WelcomeActivity, using the events served by `server`. openList waits for rows, then measures and
 * lays out the list so that rows can be found and clicked. row picks a row by its title text. The
 * cases cover picking an event with or without a token, and SDK setup with a known phone. They
 * also cover an unknown token, an empty event list, a row reused after the placeholder, quitting
 * the SDK and the spinner choice.
 */
package com.velrolio.participants

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.events.EventAdapter
import app.prefs.Prefs
import app.repository.UserDataSource
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.ui.complete_profile.CompleteProfileActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import com.velrolio.participants.ui.welcome.WelcomeActivity
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WelcomeTest : AppTestSupport() {

    private fun openList(): Pair<WelcomeSecondActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(WelcomeSecondActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_list_events)
        // Rows are bound only after the events arrive, so the test waits for the first child.
        idleUntil { list.childCount > 0 }
        // Measuring with unspecified specs and laying out at 1080×1920 gives the rows a size and
        // position before they are searched and clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return activity to list
    }

    /**
     * first throws if no visible row has that title, which fails the test.
     */
    private fun RecyclerView.row(name: String) =
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.title_event).text == name }

    @Test
    fun pickWithoutTokenStoresTheEventAndOpensTheProfile() {
        val (activity, list) = openList()
        val lac = list.row("Course du Lac")
        // The row's eyes view is expected to use the symbol_safer drawable as its background.
        assertEquals(R.drawable.symbol_safer, shadowOf(lac.findViewById<View>(R.id.eyes).background).createdFromResId)
        lac.performClick()
        // Picking "Course du Lac" without a token only stores its event id, 2, and moves on to the
        // profile.
        assertEquals(2, Prefs.eventId)
        assertTrue(CompleteProfileActivity::class.java.name in started(activity))
    }

    @Test
    fun pickWithTokenSendsTheEventAndOpensTheMainScreen() {
        // The participant is registered on event 1, so switching to event 2 must reach the server.
        val token = register(eventId = 1)
        val (activity, list) = openList()
        list.row("Course du Lac").performClick()
        assertTrue(NavigationEngineActivity::class.java.name in started(activity))
        // The change is sent asynchronously, so the test waits until the server shows event 2.
        idleUntil { server.participants[token]!!["current_event_id"].asInt == 2 }
    }

    @Test
    fun sdkUserWithAPhoneRegistersAtOnce() {
        // In SDK mode with a phone and name already given, picking an event is expected to
        // register at once.
        SaferLibrary().createInstance(app, containKoin = true, isSdk = true, specificApiKey = "key")
        SaferLibrary().setupUser("0622", null, "Léa")
        val (activity, list) = openList()
        list.row("Festival des Lumières").performClick()
        // Prefs.token reads "token" until registration stores the one issued by the server.
        idleUntil { Prefs.token != "token" }
        assertEquals("Léa", server.participants[Prefs.token]!!["username"].asString)
        idleUntil { NavigationEngineActivity::class.java.name in started(activity) }
    }

    @Test
    fun unknownTokenLogsOut() {
        register(eventId = 1)
        // A local user exists, but "expired" was never issued. The server answers 401 to
        // participant routes for unknown tokens, and the app is expected to log out, leaving no
        // local users.
        onIo { koinGet<UserDataSource>().saveUser(SaferUser(9, "Zoé", "0611", "", null, 1)) }
        Prefs.token = "expired"
        val (_, list) = openList()
        list.row("Festival des Lumières").performClick()
        idleUntil { countUsers() == 0 }
    }

    @Test
    fun emptyListShowsThePlaceholder() {
        // Replaces the running server with one built from a data file that has no events and no
        // zones.
        server.stop()
        val empty = File.createTempFile("data", ".json").apply { writeText("""{"events":[],"safe_zones":{}}""") }
        // The File constructor is looked up by reflection on the server's class.
        server = server.javaClass.getConstructor(File::class.java).newInstance(empty)
        // start(0) takes a free port, and the new address is set in the safer.api.url property for
        // the app to use.
        System.setProperty("safer.api.url", "http://127.0.0.1:${server.start(0)}/v1/")
        val (_, list) = openList()
        // With no events, a single placeholder row shows the welcome_no_festival text.
        assertEquals(app.getString(R.string.welcome_no_festival), list.getChildAt(0).findViewById<TextView>(R.id.title_event).text)
    }

    @Test
    fun aRowReusedAfterThePlaceholderShowsItsIcons() {
        SaferLibrary().createInstance(app, containKoin = true, isSdk = true, specificApiKey = "key")
        // The holder is created with a bare FrameLayout as its parent, without any list.
        val holder = EventAdapter {}.onCreateViewHolder(FrameLayout(app), 0)
        // A placeholder-like event (id 0, opening status "unknown") is bound first. Binding a
        // normal event afterwards is expected to show both icons again.
        holder.bind(SaferEvent(0, app.getString(R.string.welcome_no_festival), startsAt = "", endsAt = "", openingStatus = "unknown"))
        holder.bind(event())
        assertEquals(View.VISIBLE to View.VISIBLE, holder.itemView.run { findViewById<View>(R.id.follow).visibility to findViewById<View>(R.id.eyes).visibility })
    }

    @Test
    fun quitAsksThenClosesTheSdk() {
        var closed = false
        // The callback records that the SDK was closed. Confirming the quit dialog must call it
        // once the looper has idled.
        App().setup(app, true) { closed = true }
        App.isSdk = true
        val activity = Robolectric.buildActivity(WelcomeSecondActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.back_sdk_main).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(closed)
    }

    @Test
    fun festivalPickerStoresTheChoiceAndRoutes() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val spinner = activity.findViewById<Spinner>(R.id.open_list_festival)
        // The spinner is expected to hold two entries once the events have loaded.
        idleUntil { (spinner.adapter?.count ?: 0) == 2 }
        // Choosing entry 1 and then following is expected to store event id 2 and open the
        // profile.
        spinner.setSelection(1)
        idle()
        activity.findViewById<View>(R.id.follow).performClick()
        assertEquals(2, Prefs.eventId)
        assertTrue(CompleteProfileActivity::class.java.name in started(activity))
    }
}
