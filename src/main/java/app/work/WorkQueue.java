/*
 * Schedules delayed requests as one-shot AlarmManager alarms and runs them when they fire. enqueue
 * turns a request into a broadcast PendingIntent whose action is the tag and whose extra names the
 * worker class; Receiver gets that broadcast, builds the class by reflection and calls doWork.
 * Cancelling rebuilds an intent with the same action, which matches the scheduled one because
 * extras are ignored when PendingIntents are compared.
 */
package app.work;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** Runs delayed work through AlarmManager: one alarm a tag, which the tag cancels. */
public class WorkQueue {
    private final Context context;

    private WorkQueue(Context context) {
        this.context = context;
    }

    public static WorkQueue getInstance(Context context) {
        // The application context is stored, so the queue holds no activity; each call makes a new
        // but equivalent queue.
        return new WorkQueue(context.getApplicationContext());
    }

    private PendingIntent alarm(String tag, Class<? extends Worker> workerClass) {
        // The tag as action, with request code 0 for all, is what makes one PendingIntent per tag.
        Intent intent = new Intent(context, Receiver.class).setAction(tag);
        if (workerClass != null) {
            intent.putExtra("worker", workerClass.getName());
        }
        // FLAG_UPDATE_CURRENT swaps in the new worker extra, and setting an alarm with an equal
        // PendingIntent replaces the earlier one, so a tag never has two alarms.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * ELAPSED_REALTIME_WAKEUP counts time since boot, sleep included, and wakes the device; alarms
     * set this way do not survive a reboot.
     */
    public void enqueue(DelayedWorkRequest request) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + request.delayMillis, alarm(request.tag, request.workerClass));
    }

    /**
     * No worker extra is needed, since extras play no part in matching the scheduled
     * PendingIntent.
     */
    public void cancelAllWorkByTag(String tag) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm(tag, null));
    }

    /** Runs the worker an alarm names. */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The worker class needs an accessible no-argument constructor; a new instance runs
            // for each alarm.
            try {
                ((Worker) Class.forName(intent.getStringExtra("worker")).getDeclaredConstructor().newInstance()).doWork(context);
            } catch (ReflectiveOperationException e) {
                // Reflection failures are rethrown unchecked, ending the broadcast with an
                // exception.
                throw new IllegalStateException("Cannot run " + intent.getStringExtra("worker"), e);
            }
        }
    }
}
