/*
 * Turns an OkHttp Response body into either a String or a Bitmap; neither overload uses the Call
 * argument. The Bitmap path can downsample through getZoomBitmap, which buffers the whole body so
 * it can decode the same bytes twice.
 */
package com.image.detect.http.okhttp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Reader;

import okhttp3.Call;
import okhttp3.Response;

public class ResponseUtil {
    public String onParseResponse(Call call, Response response) throws Throwable {
        Reader reader = response.body().charStream();

        String data = "";
        // 读取服务器返回结果
        char buffer[] = new char[1024];
        int n;
        String str;
        // Reader.read returns -1 at end of stream, so an empty body yields an empty string.
        while ((n = reader.read(buffer)) >= 0) {
            str = new String(buffer, 0, n);
            data += str;
        }

        return data;
    }

    public Bitmap onParseResponse(Call call, Response response, int reqWidth, int reqHeight) {
        Bitmap bitmap;

        // A zero width or height means no target size, so the stream is decoded at full size;
        // decodeStream returns null on data it cannot decode.
        if (reqHeight != 0 && reqWidth != 0) {
            bitmap = getZoomBitmap(response, reqWidth, reqHeight);
        } else {
            bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        }

        return bitmap;
    }

    private Bitmap getZoomBitmap(Response response, int reqWidth, int reqHeight) {
        byte[] imgData = null;

        try {
            imgData = response.body().bytes();
        } catch (Throwable t) {
            throw new RuntimeException("Failed to read response body.", t);
        }

        int width;
        int height;

        // Calculate sample size on width and height.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, and the
        // buffered bytes are reused for the real decode.
        BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);
        width = options.outWidth;
        height = options.outHeight;

        int widthSampleSize = (int) Math.floor((float) width / reqWidth);
        int heightSampleSize = (int) Math.floor((float) height / reqHeight);

        int sampleSize;
        if (widthSampleSize <= 1 && heightSampleSize <= 1) {
            sampleSize = 1;
        } else {
            // For example, a 4000x3000 image requested at 1000x1000 gives floor ratios 4 and 3, so
            // the sample size is 4 and the result is about 1000x750.
            sampleSize = Math.max(widthSampleSize, heightSampleSize);
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);
        if (bitmap == null) {
            throw new RuntimeException("Failed to decode stream.");
        }
        return bitmap;
    }
}
