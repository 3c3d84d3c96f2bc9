/*
 * Pairs a Bitmap compression format with a file extension, chosen from a URI's MIME type so that a
 * saved image keeps a matching encoding.
 */
package com.image.detect.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.image.detect.file.FileManager;

public class ImageFormat {

    public Bitmap.CompressFormat format;
    public String extension;

    public ImageFormat(Bitmap.CompressFormat format, String extension) {
        this.format = format;
        this.extension = extension;
    }

    /**
     * PNG stays PNG, and any other or null type falls back to JPEG with "jpg". WebP keeps WEBP
     * only when isServer is false, so image/webp with isServer true yields PNG and "png".
     */
    public static ImageFormat getFormat(Uri uri, boolean isServer) {
        String type = FileManager.getFileMimeType(uri);
        if ("image/png".equals(type)) {
            return new ImageFormat(Bitmap.CompressFormat.PNG, "png");
        } else if ("image/webp".equals(type)) {
            if (isServer) {
                return new ImageFormat(Bitmap.CompressFormat.PNG, "png");
            } else {
                return new ImageFormat(Bitmap.CompressFormat.WEBP, "webp");
            }
        } else {
            return new ImageFormat(Bitmap.CompressFormat.JPEG, "jpg");
        }
    }
}
