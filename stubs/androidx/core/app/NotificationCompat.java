// Stand-in for androidx.core's NotificationCompat: builds a platform Notification.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Content intent. */
        public Builder i(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Small icon. */
        public Builder u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Ticker text. */
        public Builder x(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Auto cancel. */
        public Builder f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Content title. */
        public Builder k(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Content text. */
        public Builder j(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Priority. */
        @SuppressWarnings("deprecation")
        public Builder s(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setStyle(c_2 style) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Visibility on the lock screen. */
        public Builder z(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return builder.build();
        }
    }

    /** Big text style. */
    public static class c_2 {
        private CharSequence text;

        /** The big text. */
        public c_2 h(CharSequence text) {
            this.text = text;
            return this;
        }
    }
}
