/*
 * Receives push messages and uses their data payload alone to either apply a remote change to
 * local work items or checklists, or post a notification. onMessageReceived picks the path: an
 * "operation" key sends the data to updateFomData, an "action" key lets showNotification attach a
 * work-order target, and any other data gives a plain notification. Messages whose data is empty
 * are only logged. A notification's id is the work item's id when one is attached and 0 otherwise,
 * and that same id serves as the PendingIntent request codes.
 */
package com.pribetro.fieldlyandroid2.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.pribetro.fieldlyandroid2.ChecklistsFomProcessor
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.WorkOrderDetailsActivity
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber

open class PribetroMessagingService : FirebaseMessagingService() {

    /**
     * On Android O and later this channel is created before every notification; creating it again
     * with the same id adds no second channel.
     */
    private val channelId = "pribetro_channel_id"
    private val channelName = "Pribetro Channel"
    private val DATA_KEY_ID = "id"
    private val DATA_KEY_ACTION = "action"
    private val ACTION_WORKORDER_SHOW = "WORKORDER_SHOW"
    /**
     * Resolved through Koin on first use, which happens only when a checklist change arrives.
     */
    private val checklistsFomProcessor: ChecklistsFomProcessor by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("Push notification from: ${remoteMessage.from}")

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Timber.d("Message notification body: ${it.body}")
        }

        // Check if message contains a data payload.
        remoteMessage.let { message ->
            if (message.data.isNotEmpty()) {
                Timber.d("Message data payload: ${message.data}")
                // Title and body come from the data map, not the notification payload, so missing
                // keys give null text.
                val title = remoteMessage.data["title"]
                val body = remoteMessage.data["body"]

                // "operation" wins over "action": data holding both, such as operation=update and
                // action=WORKORDER_SHOW, updates data and shows nothing.
                if (remoteMessage.data.containsKey("operation")) {
                    updateFomData(message.data)
                } else if (remoteMessage.data.containsKey(DATA_KEY_ACTION)) {
                    showNotification(title, body, remoteMessage.data)
                } else {
                    showNotification(title, body, null)
                }
            }
        }
    }

    private fun showNotification(title: String?, message: String?, data: Map<String, String>?) {
        var builder: NotificationCompat.Builder

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = NotificationCompat.Builder(applicationContext, notificationChannel.id)
        } else {
            builder = NotificationCompat.Builder(applicationContext)
        }

        // Without a work-order action every notification uses id 0, so each one replaces the one
        // before.
        var cancelNotificationId = 0
        data?.let { d ->
            d[DATA_KEY_ACTION]?.let { action ->
                if (action == ACTION_WORKORDER_SHOW) {
                    // The id must parse as an Int, or toInt throws. For id "42" the notification
                    // id and both request codes are 42, so a second push for work item 42 replaces
                    // its notification and refreshes its intents' extras.
                    d[DATA_KEY_ID]?.let { workItemId ->
                        cancelNotificationId = workItemId.toInt()

                        val notificationIntent = Intent(applicationContext, WorkOrderDetailsActivity::class.java).apply {
                            putExtra("com.pribetro.dev.workItemId", workItemId.toInt())
                            putExtra("com.pribetro.dev.chancelNotificationId", cancelNotificationId)
                        }
                        // The work item id as request code: PendingIntents that differ only in
                        // extras are otherwise treated as the same one.
                        val notificationCancelIntent = PendingIntent.getActivity(this, cancelNotificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

                        // Set below as the content intent, so tapping the notification body opens
                        // the work order without animation; the other PendingIntent backs the
                        // action button.
                        val fullScreenIntent = Intent(this, WorkOrderDetailsActivity::class.java).apply {
                            putExtra("com.pribetro.dev.workItemId", workItemId.toInt())
                            putExtra("com.pribetro.dev.chancelNotificationId", cancelNotificationId)
                            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        }
                        // The work item id as request code keeps each work item's own PendingIntent;
                        // FLAG_UPDATE_CURRENT refreshes only that one's extras.
                        val fullScreenPendingIntent = PendingIntent.getActivity(applicationContext, cancelNotificationId, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT)

                        builder = builder.setContentIntent(fullScreenPendingIntent)
                        builder.addAction(R.drawable.ic_checkmark, getString(R.string.push_notification_show_me), notificationCancelIntent)
                    }
                }
            }
        }

        builder.setSmallIcon(R.drawable.ic_notification).apply {
            setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        }
        builder.setContentTitle(title)
        builder.setContentText(message)
        // DEFAULT_ALL asks for the default sound, vibration and lights, and auto-cancel removes
        // the notification once it is tapped.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL).apply {
            setAutoCancel(true)
        }
        notificationManager.notify(cancelNotificationId, builder.build())
    }

    /**
     * Requires an "id" that parses as an Int, or it throws before any branch runs. Operation and
     * timestamp are forced non-null only in the branch that uses them. A model matching neither
     * branch changes nothing.
     */
    private fun updateFomData(data: Map<String, String>) {

        Timber.d("Enter into updateData")
        val operation = data["operation"]
        val instanceId = data["id"]!!.toInt()
        val timestamp = data["timestamp"]
        val model = data["model"]

        when {
            model == WorkItem::class.java.simpleName -> {
                // Work item changes are applied synchronously on the calling thread.
                val repo = RepositoryProvider.workItemRepo
                repo.applyFomChanges(operation!!, instanceId, timestamp!!)
            }
            (model == "ChecklistTemplate" || model == "ChecklistAnswer") -> {
                // Checklist changes run in GlobalScope, outside the service's lifecycle, so this
                // method returns before they finish. A missing operation or timestamp throws
                // inside the coroutine.
                GlobalScope.launch {
                    checklistsFomProcessor.processChanges(
                            model,
                            operation!!, timestamp!!, instanceId
                    )
                }
            }
        }
        Timber.d("Leaving updateData")
    }
}
