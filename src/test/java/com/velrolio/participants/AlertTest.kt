/*
 * Robolectric tests that walk the alert flow against StubServer: security verification, level
 * choice, zone choice, the recap with its help request, and cancellation. Each test prepares
 * location, preferences and the saved current event, clicks the real views, then runs the main
 * looper with idleUntil until background work lands. Results are read from the activities each
 * screen started, from the help requests the server holds and from the latest dialog. Location
 * must be granted before the screen that reads it is built.
 */
package com.velrolio.participants

import android.Manifest
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.prefs.Prefs
import app.repository.EventLocalDataSource
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.ui.alertlevel.AlertLevelActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapZoneActivity
import com.velrolio.participants.ui.alertsecurityverification.AlertSecurityVerificationActivity
import com.velrolio.participants.ui.chat.ChatActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AlertTest : AppTestSupport() {

    /**
     * Grants both location permissions, enables GPS and sets a last known fix with 5 m accuracy;
     * the default coordinates lie close to the event coordinates 45.9 and 6.13 that event() saves,
     * while tests may pass far-away ones.
     */
    private fun allowLocation(latitude: Double = 45.9025, longitude: Double = 6.1305) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude; it.longitude = longitude; it.accuracy = 5f
        })
    }

    /**
     * The cast throws if no dialog was shown yet or it is not an AlertDialog, so call it only
     * after waiting for one.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun verificationOpensTheAlertLevelWithLocationElseTheSettings() {
        // A fresh screen for each case, since each click finishes the screen: cancel starts
        // nothing, accept without location opens the location settings, accept with location opens
        // the level screen.
        var screen = Robolectric.buildActivity(AlertSecurityVerificationActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.cancel_security_verification).performClick()
        assertTrue(screen.isFinishing && started(screen).isEmpty())

        screen = Robolectric.buildActivity(AlertSecurityVerificationActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.accept_security_verification).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        assertTrue(screen.isFinishing)

        allowLocation()
        screen = Robolectric.buildActivity(AlertSecurityVerificationActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.accept_security_verification).performClick()
        assertEquals(listOf(AlertLevelActivity::class.java.name), started(screen))
        assertTrue(screen.isFinishing)
    }

    /**
     * Saves the event on another thread and makes it current, clicks the level button (level 1 to
     * 3 picks index 0 to 2), checks the stored level, and returns the class name of the one
     * activity the level screen started.
     */
    private fun routeAfterLevel(event: SaferEvent, level: Int): String? {
        onIo { koinGet<EventLocalDataSource>().saveEvents(listOf(event)) }
        Prefs.saveInt("event_id", event.id)
        val controller = Robolectric.buildActivity(AlertLevelActivity::class.java).setup()
        val screen = controller.get()
        screen.findViewById<View>(listOf(R.id.level_1, R.id.level_2, R.id.level_3)[level - 1]).performClick()
        assertEquals(level, Prefs.alertLevel)
        // A device destroys a finishing screen, and its observers with it, before the event comes.
        if (screen.isFinishing) controller.pause().stop().destroy()
        // peek leaves the intent queued, so started() still returns it below.
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertTrue(screen.isFinishing)
        // single() fails if the level screen started no activity or more than one.
        return started(screen).single().also { controller.destroy() }
    }

    @Test
    fun levelIsStoredAndAnOutsideEventWithLocationSendsTheLocation() {
        allowLocation()
        // An outside event with a location goes straight to the recap.
        assertEquals(AlertRecapActivity::class.java.name, routeAfterLevel(event(id = 2, type = "outside"), 2))
    }

    @Test
    fun insideEventOrNoLocationLeadsToTheZoneChoice() {
        // Location is not granted yet here, so even an outside event falls back to the zone
        // choice; an inside event goes there too once location is granted.
        assertEquals(AlertRecapZoneActivity::class.java.name, routeAfterLevel(event(id = 2, type = "outside"), 1))
        allowLocation()
        assertEquals(AlertRecapZoneActivity::class.java.name, routeAfterLevel(event(id = 1, type = "inside"), 3))
    }

    @Test
    fun zoneChoiceOpensTheAlertForThePickedZoneAndDials() {
        // With applicationType 1 the zone screen shows the alert_zone_main_text1_bis text.
        App.applicationType = 1
        Prefs.saveInt("event_id", 1)
        val screen = Robolectric.buildActivity(AlertRecapZoneActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.alert_zone_main_text1_bis), screen.findViewById<TextView>(R.id.text_safer_alert_zone).text)
        val spinner = screen.findViewById<Spinner>(R.id.open_list_zone)
        // The spinner is filled in the background, so the test waits for its 3 entries; picking
        // position 1 then sends zone_id 12 to the recap.
        idleUntil { spinner.adapter?.count == 3 }
        spinner.setSelection(1)
        idle()
        screen.findViewById<View>(R.id.validate_zone).performClick()
        val recap = shadowOf(screen).nextStartedActivity
        assertEquals(AlertRecapActivity::class.java.name, recap.component!!.className)
        assertEquals(12, recap.getIntExtra("zone_id", 0))
        assertTrue(screen.isFinishing)
        // ACTION_DIAL only opens the dialer with the number; nothing is called.
        screen.findViewById<View>(R.id.button_18).performClick()
        val dial = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:18", dial.action to dial.data.toString())
    }

    @Test
    fun recapSendsResendsWithTheChoiceAndWarnsWhenTheServerIsGone() {
        // The recap sends the help request as soon as it opens, with level 3 and requested_for_me
        // as the default.
        register(eventId = 2)
        allowLocation()
        Prefs.alertLevel = 3
        Prefs.referentNumber = "0699"
        val controller = Robolectric.buildActivity(AlertRecapActivity::class.java).setup()
        val screen = controller.get()
        assertEquals("Niveau 3 d'alerte", screen.findViewById<TextView>(R.id.alert_level).text.toString())
        idleUntil { server.helpRequests.isNotEmpty() }
        val request = server.helpRequests.values.single()
        assertEquals(3, request["alert_level"].asInt)
        assertEquals("requested_for_me", request["requested_for"].asString)

        // Choosing someone else hides the complementary info and updates the request on the
        // server.
        screen.findViewById<RadioButton>(R.id.radio_someone_else).isChecked = true
        screen.findViewById<View>(R.id.validate_radio_group).performClick()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.include_info_complementary_alert).visibility)
        assertEquals(app.getString(R.string.alert_for_someone_else), screen.findViewById<TextView>(R.id.radio_result).text)
        // The request captured above is read again, so this waits for the server to change that
        // same object; the longer timeout covers the later update round.
        idleUntil(25000) { request["requested_for"].asString == "requested_for_someone_else" }

        // With the server gone the next call fails, which brings the warning ending with the
        // referent number; its positive button dials that number and a notification is posted.
        server.stop()
        idleUntil(25000) { ShadowDialog.getLatestDialog() != null }
        assertTrue(latestDialog().message().endsWith("En cas d’urgence, contactez ce numéro : 0699"))
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("tel:0699", shadowOf(screen).nextStartedActivity.data.toString())
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(12345))
        controller.destroy()
    }

    @Test
    fun farAwayLocationIsRefusedAndLeadsToTheMainScreen() {
        register(eventId = 2)
        // Coordinates far from the event: the recap refuses the alert, its neutral button opens
        // the main screen, and no help request reaches the server.
        allowLocation(48.8566, 2.3522)
        val controller = Robolectric.buildActivity(AlertRecapActivity::class.java).setup()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertTrue(latestDialog().message().startsWith("Selon votre position, vous ne semblez pas être présent.e"))
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(listOf(NavigationEngineActivity::class.java.name), started(controller.get()))
        assertTrue(server.helpRequests.isEmpty())
        controller.destroy()
    }

    @Test
    fun zoneRecapOpensTheChatAndCancelEndsTheRequest() {
        register(eventId = 1)
        // With a zone_id extra the request carries safe_zone_id 12 and no latitude.
        val controller = Robolectric.buildActivity(AlertRecapActivity::class.java, Intent().putExtra("zone_id", 12)).setup()
        val screen = controller.get()
        idleUntil { server.helpRequests.isNotEmpty() }
        assertEquals(12, server.helpRequests.values.single()["safe_zone_id"].asInt)
        assertFalse(server.helpRequests.values.single().has("latitude"))

        // Validating with no choice made shows the complementary info; choosing me then sets
        // requestedFor and the result text.
        screen.findViewById<View>(R.id.validate_radio_group).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.include_info_complementary_alert).visibility)
        screen.findViewById<RadioButton>(R.id.radio_me).isChecked = true
        screen.findViewById<View>(R.id.validate_radio_group).performClick()
        assertEquals("requested_for_me" to app.getString(R.string.alert_for_me),
            screen.requestedFor to screen.findViewById<TextView>(R.id.radio_result).text)

        screen.findViewById<View>(R.id.btn_chat).performClick()
        assertEquals(listOf(ChatActivity::class.java.name), started(screen))
        // Cancel asks for confirmation; its positive button ends the request on the server and
        // then finishes the screen.
        screen.findViewById<View>(R.id.cancel_alert).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { screen.isFinishing }
        assertTrue(server.helpRequests.isEmpty())
        controller.destroy()
    }
}
