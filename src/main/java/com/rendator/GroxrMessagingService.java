/*
 * Turns a push message that announces a priced bulk order into a system notification whose tap
 * opens BulkConfirmActivity for that order, and drops every other message. The order id in the
 * message data serves as the PendingIntent request code and as the notification id, so each order
 * gets its own entry.
 */
package com.rendator;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rendator.activity.BulkConfirmActivity;
import com.rendator.common.CommonValues;
import com.groxr.R;

import java.util.Map;

/**
 * Receives the push messages of the topics CategoryActivity subscribes to. A bulk order priced by
 * the grocery (type KEY_CONFIRM_BULK_ORDER) becomes a notification whose tap opens
 * BulkConfirmActivity for that order.
 */
public class GroxrMessagingService extends FirebaseMessagingService {
    /**
     * On Android 8 and later this channel is created again for every message; creating a channel
     * whose id already exists leaves that channel in place.
     */
    private static final String CHANNEL = "orders";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // Push data values are all strings, so the constant is turned into text before it is
        // compared; a missing type fails equals, and the method returns.
        if (!String.valueOf(CommonValues.KEY_CONFIRM_BULK_ORDER).equals(data.get("type"))
                || data.get(CommonValues.KEY_ORDER_ID) == null) {
            return;
        }
        // The id must be decimal text, because parseInt throws on anything else.
        int orderId = Integer.parseInt(data.get(CommonValues.KEY_ORDER_ID));
        Intent open = new Intent(this, BulkConfirmActivity.class).putExtra(CommonValues.KEY_ORDER_ID, orderId);
        // Using the order id as the request code keeps one PendingIntent per order, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the same order comes again.
        PendingIntent tap = PendingIntent.getActivity(this, orderId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Because the id is the order id, a repeated message for one order replaces its
        // notification instead of adding another; auto-cancel removes it on tap.
        manager.notify(orderId, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.ic_check_green_light)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.confirm_bulk_order, orderId))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
