/*
 * Drives three screens and the reminder chain under Robolectric. The first is the zone detail
 * page, fed by a zone and an event saved through the Koin-provided data sources. The second is the
 * full-screen security verification page. The third is the reminder notification posted by
 * NotificationIntentService. The last case follows the alarm that reaches NotificationReceiver and
 * from there that service again. Data is saved before an activity is built, and idleUntil waits
 * for asynchronous loads to show before the test asserts.
 */
package com.velrolio.participants

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.prefs.Prefs
import app.repository.EventLocalDataSource
import app.repository.ZoneDataSource
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferZone
import com.velrolio.participants.ui.securityverification.SecurityVerificationActivity
import com.velrolio.participants.ui.welcome.WelcomeActivity
import com.velrolio.participants.ui.zone.ZoneDetailActivity
import com.velrolio.participants.utils.NotificationIntentService
import com.velrolio.participants.utils.NotificationReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class OtherScreensTest : AppTestSupport() {

    @Test
    fun zoneDetailShowsTheSavedZoneAndOpensThePlan() {
        val plan = "https://example.org/plan.pdf"
        onIo {
            // The description is stored as HTML, and the screen is expected to show only its text,
            // "Derrière le bar".
            koinGet<ZoneDataSource>().saveZones(listOf(SaferZone(12, "Bar central", "<p>Derrière le <b>bar</b></p>", null)))
            koinGet<EventLocalDataSource>().saveEvents(listOf(SaferEvent(1, "Festival", planUrl = plan, startsAt = "", endsAt = "")))
        }
        // The stored event id matches the saved event 1, whose plan URL the button is expected to
        // open.
        Prefs.saveInt("event_id", 1)
        val screen = Robolectric.buildActivity(ZoneDetailActivity::class.java, Intent().putExtra("zone_id", 12)).setup().get()
        // The zone name appears only once loading has finished, so the test idles until it does.
        idleUntil { screen.findViewById<TextView>(R.id.zone_name).text == "Bar central" }
        assertEquals("Derrière le bar", screen.findViewById<TextView>(R.id.zone_description).text.toString().trim())
        val planButton = screen.findViewById<View>(R.id.festival_plan)
        // The plan button gets its listener only after the event has loaded, so clicking earlier
        // would do nothing.
        idleUntil { planButton.hasOnClickListeners() }
        planButton.performClick()
        val view = shadowOf(screen).nextStartedActivity
        // Comparing action and URL as one pair reports both in a single failure message.
        assertEquals(Intent.ACTION_VIEW to plan, view.action to view.data.toString())

        screen.findViewById<View>(R.id.close_btn).performClick()
        assertTrue(screen.isFinishing)
        // Closing must also slide the screen out toward the bottom.
        assertEquals(R.anim.slide_out_bottom, shadowOf(screen).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun securityVerificationOpensFullScreen() {
        val screen = Robolectric.buildActivity(SecurityVerificationActivity::class.java).setup().get()
        assertNotNull(screen.findViewById(R.id.accept_security_verification))
        // A hidden action bar and a transparent status bar together make the screen full-screen.
        assertFalse(screen.supportActionBar!!.isShowing)
        assertEquals(Color.TRANSPARENT, screen.window.statusBarColor)
    }

    @Test
    fun reminderPostsTheNotificationThatOpensThePicker() {
        // Starting the reminder is also expected to set App.themeId to the profile navigation
        // item.
        NotificationIntentService.startNotificationService(app)
        assertEquals(R.id.navigation_profile, App.themeId)
        val start = shadowOf(app).nextStartedService
        // Robolectric only records the started service intent. That intent is fed to a built
        // IntentService, and the test handles it by hand.
        Robolectric.buildIntentService(NotificationIntentService::class.java, start).create().handleIntent()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1234)
        assertEquals("Rappel important :", shadowOf(notification).contentTitle)
        // The flags must equal FLAG_AUTO_CANCEL exactly, so no other flag may be set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags)
        // Tapping the notification is expected to open WelcomeActivity.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun alarmReachesTheReceiverWhichStartsTheReminder() {
        NotificationIntentService.scheduleNotificationAlarm(app)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The alarm is expected about 600000 ms (ten minutes) ahead. The 5000 ms margin covers the
        // time between scheduling and this check.
        assertTrue(abs(alarm.triggerAtMs - System.currentTimeMillis() - 600000) < 5000)
        // Sending the alarm's PendingIntent delivers the broadcast, and idling lets the receiver
        // run.
        alarm.operation!!.send()
        idle()
        assertEquals(NotificationReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        // The receiver in turn is expected to start NotificationIntentService.
        assertEquals(NotificationIntentService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
