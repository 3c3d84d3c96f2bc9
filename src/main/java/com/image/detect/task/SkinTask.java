/*
 * Loads the stored skins on a background thread. When none are stored, it seeds them through
 * ConfigManager.initSkins, then hands the list to the listener on the main thread.
 */
package com.image.detect.task;

import android.content.Context;

import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.skin.Skin;
import com.image.detect.skin.SkinManager;

import java.util.List;

public class SkinTask extends ThreadTask<List<Skin>> {
    private final Context context;
    private final OnTaskCompleteListener<List<Skin>> onTaskCompleteListener;

    public SkinTask(Context context, OnTaskCompleteListener<List<Skin>> onTaskCompleteListener) {
        this.context = context;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected List<Skin> done() {
        SkinManager skinManager = new SkinManager();
        List<Skin> skinList = skinManager.getSkins();
        // getSkins also returns an empty list when the read fails, so a database error leads to
        // seeding as well.
        if (skinList.isEmpty()) {
            skinList = ConfigManager.initSkins(context, skinManager);
        }
        return skinList;
    }

    @Override
    protected void onComplete(boolean isForeground, List<Skin> result) {
        onTaskCompleteListener.onComplete(isForeground, result);
    }
}
