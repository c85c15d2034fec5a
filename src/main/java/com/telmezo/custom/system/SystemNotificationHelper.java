/*
 * Builds and reads back intents aimed at SystemNotificationsService for a given notification. The
 * id is stored as an extra and also used as the PendingIntent request code, so each notification
 * id gets its own PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing one. The
 * reader methods accept a null intent.
 */
package com.telmezo.custom.system;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

abstract public class SystemNotificationHelper {
    public static PendingIntent createDismissIntent(Context context, int notificationId) {
        return SystemNotificationHelper.createPendingIntent(
            context,
            notificationId,
            new Intent("com.telmezo.custom.prod.app_44462.SystemNotificationsService.ACTION_DISMISS", null, context, SystemNotificationsService.class)
        );
    }

    public static PendingIntent createPendingIntent(Context context, int notificationId, Intent intent) {
        intent.putExtra("notification_id", notificationId);

        return PendingIntent.getService(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    public static int getSystemNotificationId(Intent intent) {
        // A missing extra and a null intent both read as 0, so 0 cannot be told apart from no id.
        return intent != null ? intent.getIntExtra("notification_id", 0) : 0;
    }

    public static boolean hasBeenDismissed(Intent intent) {
        String action = intent != null ? intent.getAction() : null;

        return "com.telmezo.custom.prod.app_44462.SystemNotificationsService.ACTION_DISMISS".equals(action);
    }

    /**
     * Example: a dismiss intent built for id 7 matches 7 but not 3.
     */
    public static boolean hasBeenDismissed(Intent intent, int notificationId) {
        return hasBeenDismissed(intent) && getSystemNotificationId(intent) == notificationId;
    }
}
