package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The channel and builder of the install notification. */
public final class NotificationHelper {

    public static final String CHANNEL_ID = "apk_update";

    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, "App update", NotificationManager.IMPORTANCE_HIGH);
    }

    /** Below Android O there are no channels. */
    public static Notification.Builder createBuilder(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
    }
}
