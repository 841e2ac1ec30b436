/*
 * Exercises the profile completion flow against `server` under Robolectric. The cases cover
 * registering with a phone and pseudo, a registration that fails once the server is stopped, the
 * directToAlert shortcut, skipping with blank fields, and the ask-phone explanation screen. Each
 * case builds a fresh CompleteProfileActivity through openProfile. It then checks which activities
 * started() reports, or what the server holds under the token Prefs keeps after registering.
 */
package com.velrolio.participants

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.prefs.Prefs
import com.velrolio.participants.ui.alertlevel.AlertLevelActivity
import com.velrolio.participants.ui.ask_phone.AskPhoneActivity
import com.velrolio.participants.ui.complete_profile.CompleteProfileActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTestSupport() {

    private fun openProfile() = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()

    @Test
    fun profileRegistersAndOpensTheMainScreen() {
        // The stored event id 2 is expected to reach the server as current_event_id.
        Prefs.saveInt("event_id", 2)
        val activity = openProfile()
        activity.findViewById<EditText>(R.id.phone).setText("0644")
        activity.findViewById<EditText>(R.id.pseudo).setText("Marc")
        activity.findViewById<View>(R.id.validate).performClick()

        // Registration completes asynchronously, so the test waits until the main screen has been
        // started.
        idleUntil { NavigationEngineActivity::class.java.name in started(activity) }
        // The token saved to Prefs after registration is the key the server keeps the participant
        // under.
        val participant = server.participants[Prefs.token]!!
        assertEquals("Marc", participant["username"].asString)
        assertEquals("0644", participant["phone"].asString)
        assertEquals(2, participant["current_event_id"].asInt)
        // The registered user is also expected to appear locally, with countUsers reaching exactly
        // one.
        idleUntil { countUsers() == 1 }
    }

    @Test
    fun aFailedRegistrationClosesTheProgressAndSaysWhy() {
        val activity = openProfile()
        // With the server stopped, the registration request fails and the error path runs.
        server.stop()
        activity.findViewById<View>(R.id.validate).performClick()
        // Takes the progress dialog opened by the click before the failure has had a chance to
        // close it.
        val progress = ShadowDialog.getLatestDialog()
        // Each round advances the main looper by 500 ms, so delayed main-thread work runs, until a
        // toast has been shown.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); ShadowToast.getTextOfLatestToast() != null }
        assertFalse(progress.isShowing)
        // The toast carries safeApiCall's failure message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network call has failed"))
    }

    @Test
    fun directToAlertOpensTheAlertLevel() {
        // With this flag set, validating is expected to open AlertLevelActivity instead of the
        // main screen.
        SaferLibrary.directToAlert = true
        val activity = openProfile()
        activity.findViewById<View>(R.id.validate).performClick()
        idleUntil { AlertLevelActivity::class.java.name in started(activity) }
    }

    @Test
    fun skipRegistersWithBlanks() {
        val activity = openProfile()
        activity.findViewById<View>(R.id.skip_step).performClick()
        idleUntil { NavigationEngineActivity::class.java.name in started(activity) }
        // Skipping still registers, sending an empty username rather than leaving it out.
        assertEquals("", server.participants[Prefs.token]!!["username"].asString)
    }

    @Test
    fun askPhoneExplainsThenOpensTheProfileOrCloses() {
        val activity = Robolectric.buildActivity(AskPhoneActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.validate_ask_phone).performClick()
        // Validating must start exactly one activity, the profile screen.
        assertEquals(listOf(CompleteProfileActivity::class.java.name), started(activity))
        activity.findViewById<View>(R.id.back_ask_phone).performClick()
        assertTrue(activity.isFinishing)
    }
}
