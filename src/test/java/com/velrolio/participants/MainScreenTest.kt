/*
 * Tests the main screen: its bottom navigation, the one-time themeId, the back card that closes
 * the SDK, and the SaferEventDialog messages shown for the current event's status, dates and
 * opening hours. Each event is saved to the local store and made current before the screen is
 * built, and each dialog is read from ShadowDialog once the looper has run. Dates are built
 * relative to now so the expected message does not depend on the day the tests run.
 */
package com.velrolio.participants

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.models.DaySchedule
import app.models.HoursResponse
import app.models.TimeSlot
import app.prefs.Prefs
import app.repository.EventLocalDataSource
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.ui.alertsecurityverification.AlertSecurityVerificationActivity
import com.velrolio.participants.ui.complete_profile.CompleteProfileActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestSupport() {
    /**
     * Matches the event timestamps, with a literal Z; inDays(2) gives the moment two days from now
     * in that form.
     */
    private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    private fun inDays(days: Long) = LocalDateTime.now().plusDays(days).format(format)
    /**
     * The lowercase weekday name, as DaySchedule keys it: day(0) is today's.
     */
    private fun day(plusDays: Long) = LocalDateTime.now().plusDays(plusDays).dayOfWeek.toString().lowercase()

    private fun openMain(event: SaferEvent) = openMainScreen(event).get()

    private fun openMainScreen(event: SaferEvent): ActivityController<NavigationEngineActivity> {
        onIo { koinGet<EventLocalDataSource>().saveEvents(listOf(event)) }
        Prefs.saveInt("event_id", event.id)
        return Robolectric.buildActivity(NavigationEngineActivity::class.java).setup()
    }

    /**
     * Leaves the screen open so the dialog's buttons still act on it.
     */
    private fun dialogFor(event: SaferEvent): AlertDialog {
        openMainScreen(event)
        idleUntil { ShadowDialog.getLatestDialog() != null }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** The message of the dialog the event brings, the screen then closed so it watches no more. */
    private fun messageFor(event: SaferEvent): String {
        // Closing the screen and resetting ShadowDialog makes the next call wait for a new dialog
        // instead of returning this one.
        val screen = openMainScreen(event)
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).text
        ShadowDialog.getLatestDialog().dismiss()
        screen.destroy()
        ShadowDialog.reset()
        return message
    }

    private val AlertDialog.text get() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun bottomNavigationOpensAlertAndProfileAndBackCloses() {
        var closed = false
        // The close callback records that back_sdk closed the SDK.
        App().setup(app, true) { closed = true }
        val activity = openMain(event())
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // Each assignment fires the listener, so the alert screen then the profile screen are
        // started, in that order.
        nav.selectedItemId = R.id.navigation_alert
        nav.selectedItemId = R.id.navigation_profile
        assertEquals(listOf(AlertSecurityVerificationActivity::class.java.name, CompleteProfileActivity::class.java.name), started(activity))
        activity.findViewById<View>(R.id.back_sdk).performClick()
        assertTrue(activity.isFinishing && closed)
        idle()
        // event() is open from 2020 to 2099, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun themeIdOpensItsItemOnce() {
        // Set before the screen is built: onCreate opens the profile once and clears the value.
        App.themeId = R.id.navigation_profile
        val activity = openMain(event())
        assertEquals(listOf(CompleteProfileActivity::class.java.name), started(activity))
        assertNull(App.themeId)
    }

    @Test
    fun closedTemporarilyShowsTheMessageAndOkReopensTheWelcome() {
        val dialog = dialogFor(event(status = "closed_temporarily", message = "Fermé pour l'orage"))
        assertEquals("Fermé pour l'orage", dialog.text)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        val welcome = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        assertEquals(WelcomeSecondActivity::class.java.name, welcome.component!!.className)
        // The welcome screen is reopened with CLEAR_TOP only.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, welcome.flags)
    }

    @Test
    fun dialogOkClosesTheSdkInTheReactEnvironment() {
        var closed = false
        App().setup(app, true) { closed = true }
        // In the React environment the neutral button closes the SDK; with no message of its own
        // the event shows the default closing text.
        App.useRctEnv = true
        val dialog = dialogFor(event(status = "closed_temporarily"))
        assertEquals("Fermeture exceptionnelle du service Safer. \nA très bientôt !", dialog.text)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(closed)
    }

    @Test
    fun datesOutsideTheServiceAreTold() {
        // Starting in 2 days tells when it will be available; ended 2 days ago tells when it
        // ended; the fixed 2030 dates check the dd/MM/yyyy à HH:mm form.
        assertTrue(messageFor(event(id = 3, starts = inDays(2), ends = inDays(5)))
            .startsWith("Le service safer n'est pas actif actuellement.\nIl sera disponible le "))
        assertTrue(messageFor(event(id = 4, starts = inDays(-5), ends = inDays(-2))).startsWith("Le service safer a pris fin le "))
        assertTrue(messageFor(event(id = 8, starts = "2030-12-30T10:00:00.000Z", ends = "2030-12-31T12:00:00.000Z"))
            .endsWith("le 30/12/2030 à 10:00 et se termine le 31/12/2030 à 12:00."))
    }

    @Test
    fun closedShowsTodaysHoursTheNextOpeningOrClosed() {
        // Today's slots are listed one per line; slots only two days ahead give the next opening
        // with that day's name; slots only six days ahead give the plain closed message.
        val today = HoursResponse(listOf(DaySchedule(day(0), listOf(TimeSlot("10:00", "12:00"), TimeSlot("14:00", "18:00")))))
        assertEquals("Le service safer n'est pas actif actuellement. \nLes horaires d'ouvertures:  De10:00 à 12:00\nDe14:00 à 18:00",
            messageFor(event(id = 5, status = "closed", hours = today)))
        val later = HoursResponse(listOf(DaySchedule(day(2), listOf(TimeSlot("10:00", "12:00")))))
        assertEquals("Le prochain service safer est ${day(2)}: De 10:00 à 12:00. \nA très bientôt !",
            messageFor(event(id = 6, status = "closed", hours = later)))
        val none = HoursResponse(listOf(DaySchedule(day(6), listOf(TimeSlot("10:00", "12:00")))))
        assertEquals("Le service Safer est actuellement fermée", messageFor(event(id = 7, status = "closed", hours = none)))
    }
}
