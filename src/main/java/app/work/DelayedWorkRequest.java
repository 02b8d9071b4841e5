/*
 * Describes one delayed run of a Worker class as an immutable value: the worker class, the delay
 * already converted to milliseconds, and one tag. The fields are package-private so WorkQueue, in
 * the same package, can read them when it sets the alarm.
 */
package app.work;

import java.util.concurrent.TimeUnit;

/** A worker to run once, after a delay, under a tag it can be cancelled by. */
public class DelayedWorkRequest {
    final Class<? extends Worker> workerClass;
    final long delayMillis;
    final String tag;

    private DelayedWorkRequest(Class<? extends Worker> workerClass, long delayMillis, String tag) {
        this.workerClass = workerClass;
        this.delayMillis = delayMillis;
        this.tag = tag;
    }

    public static class Builder {
        private final Class<? extends Worker> workerClass;
        /**
         * 0 unless setInitialDelay is called, which makes the alarm due at once.
         */
        private long delayMillis;
        private String tag = "";

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInitialDelay(long duration, TimeUnit unit) {
            // 2 with TimeUnit.HOURS gives 7,200,000; a later call replaces the delay.
            delayMillis = unit.toMillis(duration);
            return this;
        }

        public Builder addTag(String tag) {
            // A later call replaces the tag rather than adding a second one.
            this.tag = tag;
            return this;
        }

        public DelayedWorkRequest build() {
            return new DelayedWorkRequest(workerClass, delayMillis, tag);
        }
    }
}
