/*
 * Wraps a URI with a use counter; deleteTempUri asks FileManager to delete a temporary URI only
 * once the counter is at or below zero, and returns whether that was requested.
 */
package com.image.detect.file;

import android.net.Uri;

public class FileUri {
    public Uri uri;
    public boolean isTemp;
    private int useCount;

    public FileUri(Uri uri) {
        this.uri = uri;
    }

    public FileUri(Uri uri, boolean isTemp) {
        this(uri);
        this.isTemp = isTemp;
    }


    public void addOneUse() {
        useCount++;
    }

    public void subtractOneUse() {
        useCount--;
    }

    public boolean deleteTempUri() {
        if (isTemp && useCount <= 0) {
            FileManager.deleteTempUri(uri);
            return true;
        }
        return false;
    }
}
