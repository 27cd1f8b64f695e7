package com.qk.qyx.modules.authority;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtils {

    /**
     * Whether the user lets this app show notifications.
     */
    public static boolean canNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
