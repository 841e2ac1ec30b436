/*
 * Opens the welcome screen from the context held by SaferLibrary, but only while its
 * canLaunchInstance flag is true. Both functions build the same intent and differ only in the
 * directToAlert value they write just before starting it.
 */
package app.safer

import android.content.Context
import android.content.Intent

import com.velrolio.participants.SaferLibrary
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity

class WelcomeLauncher {

	fun launchWelcome() {
		val isOk = SaferLibrary.canLaunchInstance
		if (isOk) {
			val intent = Intent(SaferLibrary.context, WelcomeSecondActivity::class.java)
			// NEW_TASK lets the start succeed even when the shared context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			if (SaferLibrary.isFirstActivity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			}
			// Unlike launchWelcomeDirectToAlert, this sets direct-to-alert false before starting.
			SaferLibrary.directToAlert = false
			// If the context is null nothing starts, though directToAlert has already been
			// written.
			SaferLibrary.context?.startActivity(intent)
		}
	}

	fun launchWelcomeDirectToAlert() {
		val isOk = SaferLibrary.canLaunchInstance
		if (isOk) {
			val intent = Intent(SaferLibrary.context, WelcomeSecondActivity::class.java)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			if (SaferLibrary.isFirstActivity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			}
			SaferLibrary.directToAlert = true
			SaferLibrary.context?.startActivity(intent)
		}
	}

}
