/*
 * Shows a local reminder notification that opens WelcomeActivity when tapped, and schedules it.
 * scheduleNotificationAlarm sets a one-shot exact alarm that sends a broadcast to
 * NotificationReceiver ten minutes later. startNotificationService sets App.themeId and starts
 * this service with the action that onHandleIntent checks for, which then builds and posts the
 * notification on the IntentService worker thread.
 */
package com.velrolio.participants.utils

import android.app.AlarmManager
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.ui.welcome.WelcomeActivity

class NotificationIntentService : IntentService("NotificationIntentService") {

    private val channelId = "i.apps.notifications"
    private val CHANNEL_NAME = "safer notification"
    private val TITLE = "Rappel important :"
    private var description = "Safer"
    private var CONTENT_TEXT = "Vous n’avez pas enregistré votre numéro de téléphone, voilà pourquoi c’est important de le faire…"

    /**
     * Both lateinit fields are assigned in showNotification before they are read;
     * notificationChannel is set only on API 26 and up, and reading either earlier throws.
     */
    lateinit var notificationChannel: NotificationChannel
    lateinit var builder: Notification.Builder

    companion object {

        fun scheduleNotificationAlarm(context: Context) {
            val intent = Intent(context, NotificationReceiver::class.java)
            // Request code 0 and the same Intent give the same PendingIntent on each call, so
            // AlarmManager replaces a pending alarm rather than adding a second one.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // 10 * 60 * 1000 = 600000 ms, added to wall-clock time because RTC_WAKEUP takes an
            // absolute epoch time in milliseconds.
            val time = System.currentTimeMillis() + (10 * 60 * 1000) // After 10 Mins
            // set alarm :
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }

        fun startNotificationService(context: Context) {
            App.themeId = R.id.navigation_profile
            val intent = Intent(context, NotificationIntentService::class.java)
            // Must equal the action onHandleIntent compares against, or the service runs and shows
            // nothing.
            intent.action = "i.apps.notifications"
            context.startService(intent)
        }
    }

    private fun showNotification() {
        val iNotification = Intent(this, WelcomeActivity::class.java)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; creating one again with an existing id makes no
            // second channel.
            notificationChannel = NotificationChannel(channelId,CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)

            builder = Notification.Builder(this,channelId)
                    .setContentTitle(TITLE)
                    .setContentText(CONTENT_TEXT)
                    .setSmallIcon(R.drawable.safer_placeholder)
                    .setContentIntent(PendingIntent.getActivity(this,0,iNotification, PendingIntent.FLAG_IMMUTABLE))
        } else {
            builder = Notification.Builder(this)
                    .setContentTitle(TITLE)
                    .setContentText(CONTENT_TEXT)
                    .setSmallIcon(R.drawable.safer_placeholder)
                    .setContentIntent(PendingIntent.getActivity(this,0,iNotification, PendingIntent.FLAG_IMMUTABLE))
        }
        val notification = builder.build()
        // Set after build, and it replaces the flags field, so the notification is removed when
        // the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        // A fixed id means each new reminder replaces the one already shown instead of stacking.
        notificationManager.notify(1234, notification)
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or any other action does nothing.
        intent?.let {
            if ("i.apps.notifications" == it.action) {
                showNotification()
            }
        }
    }
}
