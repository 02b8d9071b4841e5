package app.sync;

import android.content.Context;

import com.seltavik.ld.dict.util.WordOfTheDayWorkManager;

import app.work.DelayedWorkRequest;
import app.work.WorkQueue;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;

/**
 * Schedules the word-of-the-day notification work.
 * The daily delay alternates between +5 and -5 seconds around one day.
 */
public class WordOfTheDayScheduler {

    private final Context context;
    private boolean firstRunPending;

    /**
     * Construct a new WordOfTheDayScheduler.
     *
     * @param context The context
     */
    public WordOfTheDayScheduler(Context context) {
        this.context = context;
    }

    /**
     * Generate the jitter value in seconds.
     * Alternates between +5 and -5 seconds to stagger work scheduling.
     */
    private int nextJitterSeconds() {
        AppPrefs.setJitterCounter(context, AppPrefs.getJitterCounter(context) + 1);
        // The counter is persisted before it is read back. Even counts give +5 and odd counts -5,
        // so a stored 3 becomes 4 and yields +5.
        return AppPrefs.getJitterCounter(context) % 2 == 0 ? 5 : -5;
    }

    /**
     * Compute the delay of one day in milliseconds.
     *
     * @return delay in milliseconds including jitter
     */
    private long computeIntervalMillis() {
        // 60 min x 24 h x 60 s x 1000 ms = 86,400,000 ms. With jitter the delay is 86,405,000 or
        // 86,395,000.
        long baseIntervalMs = 60 * 24 * 60 * 1000L;
        int jitterSec = nextJitterSeconds();
        return baseIntervalMs + (jitterSec * 1000L);
    }

    /**
     * Cancel the tagged work and, if enabled, enqueue one delayed work request.
     */
    private void enqueueWork() {
        WorkQueue manager = WorkQueue.getInstance(context);
        // Cancelling by tag first leaves at most one pending request with this tag. When the
        // feature is off, the cancel alone stops further notifications.
        manager.cancelAllWorkByTag("notification_wod");

        if (AppPrefs.isWordOfTheDayEnabled(context)) {
            DelayedWorkRequest request = new DelayedWorkRequest.Builder(WordOfTheDayWorkManager.class)
                    .setInitialDelay(
                            firstRunPending ? millisUntilNextTrigger() : computeIntervalMillis(),
                            TimeUnit.MILLISECONDS
                    )
                    .addTag("notification_wod")
                    .build();
            manager.enqueue(request);
        }
    }

    /**
     * Returns (in milliseconds) how long to wait until the stored notification time
     *
     * @return milliseconds from "now" until the stored time today or the next day (if it has passed for today)
     */
    private long millisUntilNextTrigger() {
        Calendar cal = Calendar.getInstance();
        Date sysTime = new Date(System.currentTimeMillis());
        cal.setTime(sysTime);
        cal.set(Calendar.HOUR_OF_DAY, AppPrefs.getWordOfTheDayHour(context));
        cal.set(Calendar.MINUTE, AppPrefs.getWordOfTheDayMinute(context));
        cal.set(Calendar.SECOND, 0);
        // The stored time moves to tomorrow only when now is strictly later. For example, stored
        // 09:00 and now 10:30 give about 22.5 hours. Milliseconds are not zeroed, so the diff
        // carries the current millisecond offset.
        if (System.currentTimeMillis() > cal.getTimeInMillis()) {
            cal.add(Calendar.DATE, 1);
        }
        long diff = cal.getTimeInMillis() - System.currentTimeMillis();
        System.out.println("Date: " + cal.getTime() + " -- " + cal.getTimeInMillis() + "--" + System.currentTimeMillis() + " diff " + diff);
        return diff;
    }

    /**
     * Start the scheduling process.
     * On the first schedule, the work is timed to the stored notification time.
     */
    public void start() {
        if (AppPrefs.isFirstSchedule(context)) {
            firstRunPending = true;
            // The persisted flag is cleared before enqueueing, so only the first start() ever aims
            // at the stored time.
            AppPrefs.setFirstSchedule(context, false);
        }
        enqueueWork();
    }
}
