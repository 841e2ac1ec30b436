package com.velrolio.participants.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the reminder alarm set by NotificationIntentService.scheduleNotificationAlarm and starts
 * the service that posts the reminder.
 */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        NotificationIntentService.startNotificationService(context)
    }
}
