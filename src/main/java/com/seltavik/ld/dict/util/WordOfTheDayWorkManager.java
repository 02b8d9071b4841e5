package com.seltavik.ld.dict.util;

import android.content.Context;

import app.notify.WordOfTheDayNotificationTask;
import app.sync.WordOfTheDayScheduler;
import app.work.Worker;

/** The daily word-of-the-day work: posts today's term, then schedules tomorrow's run. */
public class WordOfTheDayWorkManager implements Worker {
    @Override
    public void doWork(Context context) {
        new WordOfTheDayNotificationTask(context).execute();
        new WordOfTheDayScheduler(context).start();
    }
}
