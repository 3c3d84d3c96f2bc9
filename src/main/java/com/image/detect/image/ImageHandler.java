/*
 * Reads images from URIs through MainApplication.getContent(), optionally downsampled, and turns
 * bitmaps into Base64 text, rotated copies or JPEG files. Each decode opens the URI again, because
 * a stream that has already been read cannot be rewound. Failures come back as null or false
 * instead of exceptions. Methods that create or replace a bitmap recycle the one they no longer
 * return, so callers must not reuse it.
 */
package com.image.detect.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import com.image.detect.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片处理：编码为Base64、按尺寸缩放读取、旋转、保存
 */
public class ImageHandler {

    // 读取图片并编码为Base64（质量100），失败返回null
    public static String bitmapToString(Uri uri, Bitmap.CompressFormat format) {
        // Sample size 1 decodes at full resolution, so large photos use full memory here.
        Bitmap bitmap = getBitmap(uri, 1);
        if (bitmap == null) {
            return null;
        }
        String text = bitmapToString(bitmap, format, 100);
        // The bitmap was created here, so it is recycled here; the Bitmap overloads never recycle
        // the caller's bitmap.
        bitmap.recycle();
        return text;
    }

    public static String bitmapToString(Bitmap bitmap, Bitmap.CompressFormat format) {
        return bitmapToString(bitmap, format, 100);
    }

    public static String bitmapToString(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // compress reports failure by returning false, and NO_WRAP keeps the Base64 text on
            // one line.
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Throwable e) {
            return null;
        }
    }

    // 读取图片，宽高不超过给定值（按比例缩小），失败返回null
    public static Bitmap getScaledBitmap(Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass reads only the dimensions. The stream is then closed, and getBitmap
            // reopens the URI to decode the pixels.
            try (InputStream in = MainApplication.getContent().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int width = options.outWidth, height = options.outHeight;
            if (width <= 0 || height <= 0) {
                return null;
            }
            // 先按2的倍数采样，再精确缩放
            int sampleSize = 1;
            // Sampling doubles while half the current sampled size still meets both limits. For a
            // 4000x3000 image with limits 1000x1000, the loop stops at 2, because 3000/4 = 750 is
            // below 1000. That decodes about 2000x1500, which the scale below reduces to 1000x750.
            // A limit of 0 or less turns off both sampling and scaling.
            while (maxWidth > 0 && maxHeight > 0 && width / (sampleSize * 2) >= maxWidth && height / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
            Bitmap bitmap = getBitmap(uri, sampleSize);
            if (bitmap == null) {
                return null;
            }
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            if (maxWidth > 0 && maxHeight > 0 && scale < 1) {
                // Math.max keeps each side at least 1 px. createScaledBitmap can return the same
                // object, which is why the source is recycled only when a new bitmap was made.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                return scaled;
            }
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    // 按拍照角度旋转图片，前置摄像头再水平翻转
    public Bitmap rotaingImg(boolean isFront, int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if (isFront) {
            // The mirror is applied after the rotation, so the already rotated image is flipped
            // horizontally.
            matrix.postScale(-1, 1);
        }
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled only when createBitmap actually made a new bitmap; in that case
        // the caller's reference is no longer usable.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    // 保存为JPEG文件
    public boolean saveImg(String path, Bitmap bitmap) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created first, and the method returns false if that
        // fails.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Always written as JPEG at quality 100, whatever the source format, so any
            // transparency is lost.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Throwable e) {
            return false;
        }
    }

    private static Bitmap getBitmap(Uri uri, int sampleSize) {
        try (InputStream in = MainApplication.getContent().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Throwable e) {
            return null;
        }
    }
}
