package app.work;

import android.content.Context;

/** Work the queue runs when its request comes due. */
public interface Worker {
    void doWork(Context context);
}
