/*
 * Turns incoming messages into local notifications through NotificationHelper and forwards new
 * tokens to PushManager.
 */
package com.briremex.gam.notifications;

import app.push.PushManager;
import app.push2.NotificationHelper;

import c.d.b.p.u;

import com.google.firebase.messaging.FirebaseMessagingService;

import kotlin.collections.MapsKt;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void e(u remoteMessage) {
        if (remoteMessage.q() != null) {
            u.b notification = remoteMessage.q();
            // Both fields must be set; if either is null, nothing is shown and the data-map branch
            // below is not tried.
            if (notification.b != null && notification.a != null) {
                NotificationHelper.showNotification(
                        this.getApplicationContext(),
                        notification.a,
                        notification.b,
                        remoteMessage.p()
                );
            }
        } else if (!remoteMessage.p().isEmpty() && remoteMessage.p().containsKey("title") && remoteMessage.p()
                .containsKey("body")) {
            // When q() is null, the "title" and "body" entries of p() fill the same two argument
            // slots, and p() is passed whole as the last argument.
            NotificationHelper.showNotification(
                    this.getApplicationContext(),
                    (String) MapsKt.getValue(remoteMessage.p(), "title"),
                    (String) MapsKt.getValue(remoteMessage.p(), "body"),
                    remoteMessage.p()
            );
        }
    }

    @Override
    public void g(String token) {
        PushManager.Companion.getInstance().onNewToken(token);
    }
}
