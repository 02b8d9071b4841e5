// Stand-in for androidx.core's JobIntentService: enqueued work runs one item at a time on a background thread.
package androidx.core.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class JobIntentService extends Service {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "JobIntentService");
        thread.setDaemon(true);
        return thread;
    });

    public static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        JobIntentService service;
        try {
            // Each call makes a new service and ignores jobId; androidx rejects a second,
            // different jobId for the same class.
            service = (JobIntentService) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + cls.getName(), e);
        }
        service.attachBaseContext(context.getApplicationContext());
        service.onCreate();
        WORKER.execute(() -> service.onHandleWork(work));
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
