/*
 * Posts one system notification whose tap opens SplashActivity with every entry of the data map
 * copied in as a string extra. On API 26 and above it first registers the "default" channel, which
 * the builder also names, so both must use the same id.
 */
@file:JvmName("NotificationHelper")

package app.push2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.briremex.gam.R
import com.briremex.gam.activity.SplashActivity
import java.util.Date

fun showNotification(
    context: Context,
    title: String,
    body: String,
    data: Map<String, String>
) {
    val notificationId = (Date().time % Int.MAX_VALUE).toInt() // unique ID
    val intent = Intent(context, SplashActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

    // 클릭 시 다음 액티비티로 전달할 데이터
    for ((key, value) in data) {
        intent.putExtra(key, value)
    }

    // The notification id doubles as the request code, so each notification gets its own
    // PendingIntent and FLAG_UPDATE_CURRENT cannot overwrite the extras of an earlier one.
    val pendingIntent = PendingIntent.getActivity(
        context,
        notificationId,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val channelId = "default"

    val builder = NotificationCompat.Builder(context, channelId)
        .setContentTitle(title)
        .setContentText(body)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .setSmallIcon(R.drawable.ic_notification)


    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // From API 26 a notification shows only in a channel that exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        manager.createNotificationChannel(NotificationChannel(channelId, "알림", NotificationManager.IMPORTANCE_DEFAULT))
    }

    manager.notify(notificationId, builder.build())
}
