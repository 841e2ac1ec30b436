/*
 * Starts app screens and the system location settings from a given context, with one companion
 * function per target. Each function builds an intent and passes it straight to startActivity, so
 * nothing is returned and no state is kept between calls. Most intents name an activity class and
 * carry nothing else. The exceptions are a zone id extra, a launch flag and one implicit settings
 * action.
 */
package app.safer

import android.content.Context
import android.content.Intent
import android.provider.Settings

import com.velrolio.participants.ui.alertlevel.AlertLevelActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapZoneActivity
import com.velrolio.participants.ui.alertsecurityverification.AlertSecurityVerificationActivity
import com.velrolio.participants.ui.ask_phone.AskPhoneActivity
import com.velrolio.participants.ui.chat.ChatActivity
import com.velrolio.participants.ui.complete_profile.CompleteProfileActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity

class Navigation {

    companion object Navigator {

        fun openCompleteProfile(context: Context) {
            context.startActivity(Intent(context, CompleteProfileActivity::class.java))
        }

        fun openNavigationEngine(context: Context) {
            context.startActivity(Intent(context, NavigationEngineActivity::class.java))
        }

        fun openAlertRecap(context: Context) {
            context.startActivity(Intent(context, AlertRecapActivity::class.java))
        }

        fun openAlertRecapZone(context: Context) {
            context.startActivity(Intent(context, AlertRecapZoneActivity::class.java))
        }

        fun openAlertSecurityVerification(context: Context) {
            context.startActivity(
                    Intent(
                            context,
                            AlertSecurityVerificationActivity::class.java
                    )
            )
        }

        fun openAlertLevel(context: Context) {
            context.startActivity(Intent(context, AlertLevelActivity::class.java))
        }

        /**
         * Opens the same screen as openAlertRecap, but the intent carries the zone id as an Int
         * extra under the key "zone_id".
         */
        fun openAlertRecapForZone(context: Context, zoneId: Int) {
            val intent = Intent(context, AlertRecapActivity::class.java)
            intent.putExtra("zone_id", zoneId)
            context.startActivity(intent)
        }

        fun openWelcome(context: Context) {
            val intent = Intent(context, WelcomeSecondActivity::class.java)
            // Assigning flags replaces any flags set earlier. With CLEAR_TOP, if a
            // WelcomeSecondActivity is already in the task, the activities above it are finished
            // instead of a new copy being stacked on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        fun openAskPhone(context: Context) {
            context.startActivity(Intent(context, AskPhoneActivity::class.java))
        }

        fun openChat(context: Context) {
            context.startActivity(Intent(context, ChatActivity::class.java))
        }

        /**
         * This intent names an action, not a class, so the system picks the screen that handles
         * location source settings.
         */
        fun openLocationSettings(context: Context) {
            context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

    }
}
