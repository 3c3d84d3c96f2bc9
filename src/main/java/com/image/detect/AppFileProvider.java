/*
 * Exposes a static helper that builds a content URI for a file, using the application context and
 * this provider's authority.
 */
package com.image.detect;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppFileProvider extends FileProvider {
    /**
     * Must match the authority under which this provider is declared in the manifest.
     */
    public static final String authority="com.image.detect.app.fileprovider";
    public static Uri getUriForFile(File file) {
        return getUriForFile(MainApplication.getApplication(),authority,file);
    }
}
