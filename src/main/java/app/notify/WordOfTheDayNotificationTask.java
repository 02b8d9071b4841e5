/*
 * Fetches a word-of-the-day item on a background thread and posts it as a notification that opens
 * SplashActivity with the item's id. doInBackground asks QuoteRepository for the item, using a
 * string resource as the source. onPostExecute then runs on the main thread and posts the
 * notification only when both the context and the item are non-null. showNotification clears the
 * "wod_show" preference, builds the PendingIntent, registers the channel on Android 8 and later,
 * and posts under a fixed id.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.archit.SplashActivity;

import app.model.QuoteItem;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.util.AppUtils;
import app.util.QuoteRepository;

public class WordOfTheDayNotificationTask extends AsyncTask<Void, Void, QuoteItem> {
    /**
     * Held for the task's whole run; if it is null, the fetch returns null and nothing is shown.
     */
    private Context context;
    public WordOfTheDayNotificationTask(Context context) {
        this.context=context;
    }
    @Override
    protected QuoteItem doInBackground(Void... voids) {
        if(context !=null) {

            // Runs off the main thread, so the repository call may block without freezing the UI.
            return QuoteRepository.getInstance().getWordOfTheDay(context.getResources().getString(StringIds.wordOfTheDaySource));
        }
        return null;
    }
    @Override
    protected void onPostExecute(QuoteItem wodItem) {
        super.onPostExecute(wodItem);
        // A null item means the fetch gave nothing, and then the notification and the "wod_show"
        // preference both stay as they are.
        if (context!=null && wodItem !=null) {
            showNotification(wodItem);
        }
    }
    private void showNotification(QuoteItem wod) {
        // apply() writes the preference asynchronously, so the notification is posted without
        // waiting for the disk write.
        ActionBarImplementation.getPrefsEditor(context).putBoolean("wod_show", false).apply();
        Intent intent = new Intent().setClass(context, SplashActivity.class);
        // CLEAR_TOP removes any activities above an existing SplashActivity in its task; NEW_TASK
        // allows the launch from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", context.getString(StringIds.wordOfTheDayTitle));
        // The item's id and the fromWOD flag go to SplashActivity, so the tap can open this item.
        intent.putExtra("wordsid", wod.getId());
        intent.putExtra("fromWOD",true);
        PendingIntent pIntent;
        // From Android 12 a PendingIntent must declare its mutability. Every version uses
        // FLAG_UPDATE_CURRENT so the reused request code 0 carries the current extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; creating one whose id is already registered just
        // updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "dict_daily_notifications";
            String channelName = context.getResources().getString(StringIds.app_name) + " Daily Notifications";
            NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.setDescription("Term of the day to make you dive into the sea of knowledge!");
            chan.enableLights(true);
            chan.setLightColor(Color.BLUE);
            chan.enableVibration(true);
            notificationManager.createNotificationChannel(chan);
        }

        // This channel id must match the one registered above; older versions ignore it and use
        // the priority set below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "dict_daily_notifications");
        builder.setContentIntent(pIntent)
                .setSmallIcon(AppUtils.getNotificationIcon())
                .setTicker(context.getResources().getString(StringIds.wordOfTheDayTitle))
                .setAutoCancel(true)
                .setContentTitle(wod.getName())
                .setContentText(wod.getMeaning())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(wod.getMeaning()));
        // If the large icon can't be loaded, the notification is still posted, but without a large
        // icon and without public visibility, because setVisibility comes after the icon call.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setLargeIcon(AppUtils.getAppIconBitmap(context.getPackageManager(), context.getPackageName()));
            }else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), DrawableIds.notificationIcon));
            }
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (notificationManager != null) {
            // The fixed id 2 means each new word of the day replaces the previous notification if
            // it is still showing.
            notificationManager.notify(2, builder.build());
        }
    }
}
