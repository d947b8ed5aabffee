/*
 * Schedules or cancels a daily repeating alarm that fires a broadcast. The nested receiver turns
 * that broadcast into a notification that opens the splash screen. showTimeReportsReminder reads
 * the current user's setting only when it is called, so a changed setting takes effect only
 * through another call. REQUEST_CODE is reused as the alarm's PendingIntent code, the tap intent's
 * code and the notification id.
 */
package com.pribetro.fieldlyandroid2.helpers

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.SplashActivity
import com.pribetro.fieldlyandroid2.models.User
import java.util.Calendar

/**
 * The daily time-report reminder: a notification at REMINDER_HOUR while the user's
 * reporting_reminder_active is on (User.enabledTimeReportReminders()); switched off it is cancelled.
 */
object LocalReminders {

    private const val REMINDER_HOUR = 16
    private const val REQUEST_CODE = 4001
    private const val CHANNEL_ID = "pribetro_reminders_channel_id"

    @JvmStatic
    fun showTimeReportsReminder(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Built the same way on both branches, so cancel matches the PendingIntent an earlier call
        // scheduled. FLAG_UPDATE_CURRENT keeps one PendingIntent for this code.
        val reminder = PendingIntent.getBroadcast(
            context, REQUEST_CODE, Intent(context, TimeReportReminderReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        if (User.getMyUser()?.enabledTimeReportReminders() == true) {
            val at = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, REMINDER_HOUR)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                // Example: called at 17:30, today's 16:00 has passed, so the first alarm is
                // tomorrow at 16:00. Called at 09:00, it is today at 16:00. Milliseconds are not
                // cleared.
                if (before(Calendar.getInstance())) add(Calendar.DAY_OF_YEAR, 1)
            }
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, at.timeInMillis, AlarmManager.INTERVAL_DAY, reminder)
        } else {
            alarmManager.cancel(reminder)
        }
    }

    /** Shows the reminder; tapping it starts the app. */
    class TimeReportReminderReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from Android O. On older versions the builder's
            // channel id is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            val open = PendingIntent.getActivity(
                context, REQUEST_CODE, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_IMMUTABLE
            )
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.reminder_time_report_title))
                .setContentText(context.getString(R.string.reminder_time_report_message))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
            // Posting with the same id replaces the previous day's notification if it is still
            // shown.
            notificationManager.notify(REQUEST_CODE, notification)
        }
    }
}
