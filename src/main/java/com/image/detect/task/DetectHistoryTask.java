package com.image.detect.task;

import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.database.DetectDbManager;

import java.util.Date;
import java.util.List;

/**
 * Reads detect history from the local database on the pool thread.
 */
public class DetectHistoryTask extends ThreadTask<List<DetectData>> {
    private final Date date;
    private final DetectType type;
    private final OnTaskCompleteListener<List<DetectData>> onTaskCompleteListener;

    public DetectHistoryTask(DetectType type, Date date, OnTaskCompleteListener<List<DetectData>> onTaskCompleteListener) {
        this.type = type;
        this.date = date;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected List<DetectData> done() {
        DetectDbManager detectDbManager = new DetectDbManager();
        // The value 20 is fixed here; type and date are forwarded as given.
        return detectDbManager.getDetects(type, date, 20);
    }

    @Override
    protected void onComplete(boolean isForeground, List<DetectData> result) {
        onTaskCompleteListener.onComplete(isForeground, result);
    }
}
