/*
 * Loads one ad image with Glide in three ways: straight into an ImageView, as a bitmap whose
 * regions are measured for brightness, or fitted inside a target box with the leftover bands
 * filled from the image's own edges. In the cover path, BitmapReadyListener hands the bitmap to
 * getCoverBackground, which picks the band axis and builds each fill. showCoverBackground then
 * sizes and fills the band views, and compose and callBrightness measure a small copy of that same
 * layout. Preloads share preloadTargets and appContext under the list's lock until clearImage
 * cancels them on the UI thread.
 */
package com.image.detect.model.ad.bidding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.image.detect.task.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告图片：地址和宽高（未知时为0），负责预加载和绑定到ImageView
 */
public class AdImage {

    /** 宽高比相差在5%以内算同一比例 **/
    private static final float RATIO_TOLERANCE = 0.05f;
    /** 计算亮度时合成图的最大宽度 **/
    private static final int MEASURE_WIDTH = 200;

    public String imageUrl;
    /**
     * Width and height are in pixels and are 0 when unknown; isSameRatio(int, int) returns false
     * while either is not positive.
     */
    public int width;
    public int height;

    /** 预加载中的请求，clearImage时取消 **/
    private final List<Target<?>> preloadTargets = new ArrayList<>();
    /**
     * Application context from the latest preload, written and read only under the preloadTargets
     * lock; it stays null until the first preload and is used by clearImage to reach Glide.
     */
    private Context appContext;

    public AdImage(String imageUrl) {
        this(imageUrl, 0, 0);
    }

    public AdImage(String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * 广告图片的公共请求参数，原图和变换后的图都缓存到磁盘
     */
    public static RequestOptions getImageOptions() {
        return RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
    }

    /**
     * 图片与 w x h 是否同一宽高比；图片宽高未知时为false
     */
    public boolean isSameRatio(int w, int h) {
        // The stored size fills the view-side pair, so the 5% tolerance is taken relative to w / h
        // rather than to the stored ratio.
        return isSameRatio(width, height, w, h);
    }

    /**
     * vw x vh 与 iw x ih 是否同一宽高比；任一边不大于0时为false
     */
    public boolean isSameRatio(float vw, float vh, int iw, int ih) {
        // This check also keeps the divisions below away from zero heights.
        if (vw <= 0 || vh <= 0 || iw <= 0 || ih <= 0) {
            return false;
        }
        float ratio = (float) iw / ih;
        // The tolerance is relative to the second ratio: for 1280 x 720 the ratio is about 1.778
        // and the allowed gap 0.089, so 1080 x 600 (1.8) matches while 1080 x 720 (1.5) does not.
        return Math.abs(vw / vh - ratio) <= ratio * RATIO_TOLERANCE;
    }

    public void bindImage(Context context, ImageView imageView) {
        bindImage(context, imageView, getImageOptions());
    }

    public void bindImage(Context context, ImageView imageView, RequestOptions options) {
        // Loads the default drawable form with no listener, so no brightness is computed on this
        // path.
        Glide.with(context).load(imageUrl).apply(options).into(imageView);
    }

    public void bindImage(Context context, ImageView imageView, ColorBrightnessOptions cbo) {
        bindImage(context, imageView, getImageOptions(), cbo);
    }

    /**
     * 加载完成后按cbo计算各区域亮度，结果在主线程回调；cbo为空时同普通绑定
     */
    public void bindImage(Context context, ImageView imageView, RequestOptions options, ColorBrightnessOptions cbo) {
        if (cbo == null) {
            bindImage(context, imageView, options);
            return;
        }
        // The request is made as a bitmap so the listener gets pixels it can sample; the listener
        // returns false, so Glide still sets the bitmap into imageView.
        Glide.with(context).asBitmap().load(imageUrl).apply(options)
                .listener(new BitmapReadyListener() {
                    @Override
                    void onBitmapReady(Bitmap bitmap) {
                        // A missing target width falls back to the bitmap width, and a missing
                        // height follows the bitmap's aspect ratio with integer division: an 800 x
                        // 450 bitmap with targetWidth 400 gives 400 * 450 / 800 = 225.
                        int targetWidth = cbo.targetWidth == null ? bitmap.getWidth() : cbo.targetWidth;
                        int targetHeight = cbo.targetHeight == null
                                ? targetWidth * bitmap.getHeight() / bitmap.getWidth() : cbo.targetHeight;
                        // Without a cover result, the whole bitmap is stretched over the target
                        // box before measuring.
                        callBrightness(cbo, compose(bitmap, targetWidth, targetHeight, null), targetWidth);
                    }
                })
                .into(imageView);
    }

    /**
     * 图片按比例完整显示在 targetWidth x targetHeight 内，空出的上下（或左右）两边
     * 用图片边缘的主色或模糊后的边缘填充
     */
    public void bindImage(Context context, ImageView imageView, CoverImageOptions bo, ColorBrightnessOptions cbo) {
        // Without cover options this falls back to the brightness-only path, which applies the
        // default options.
        if (bo == null) {
            bindImage(context, imageView, cbo);
            return;
        }
        // FIT_CENTER keeps the image whole and centered, which is the placement getCoverBackground
        // assumes when it sizes the bands.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).asBitmap().load(imageUrl).apply(getImageOptions())
                .listener(new BitmapReadyListener() {
                    @Override
                    void onBitmapReady(Bitmap bitmap) {
                        // The bands are shown first and the same result then goes to compose, so
                        // brightness is measured on the layout that is displayed; region
                        // coordinates are in bo.targetWidth units.
                        CoverBackgroundResult result = getCoverBackground(bitmap, bo);
                        showCoverBackground(bo, result);
                        if (cbo != null) {
                            callBrightness(cbo, compose(bitmap, bo.targetWidth, bo.targetHeight, result), bo.targetWidth);
                        }
                    }
                })
                .into(imageView);
    }

    public void preloadImage(FragmentActivity activity) {
        preload(activity, Glide.with(activity).load(imageUrl).apply(getImageOptions()), 0, 0);
    }

    public void preloadImage(FragmentActivity activity, RequestOptions options) {
        preload(activity, Glide.with(activity).load(imageUrl).apply(options), 0, 0);
    }

    public void preloadImage(FragmentActivity activity, RequestOptions options, int w, int h) {
        preload(activity, Glide.with(activity).load(imageUrl).apply(options), w, h);
    }

    public void preloadImage(FragmentActivity activity, int w, int h) {
        preload(activity, Glide.with(activity).load(imageUrl).apply(getImageOptions()), w, h);
    }

    /**
     * 亮度在绑定时计算，这里只按绑定时的方式（位图）预先加载
     */
    public void preloadImage(FragmentActivity activity, ColorBrightnessOptions cbo) {
        preloadImage(activity, getImageOptions(), cbo);
    }

    public void preloadImage(FragmentActivity activity, RequestOptions options, ColorBrightnessOptions cbo) {
        // cbo is not read here; only the bitmap form and the options shape the preload.
        preload(activity, Glide.with(activity).asBitmap().load(imageUrl).apply(options), 0, 0);
    }

    public void preloadImage(FragmentActivity activity, int w, int h, ColorBrightnessOptions cbo) {
        preload(activity, Glide.with(activity).asBitmap().load(imageUrl).apply(getImageOptions()), w, h);
    }

    public void preloadImage(FragmentActivity activity, int w, int h, CoverImageOptions bo, ColorBrightnessOptions cbo) {
        // bo and cbo are not read; the bitmap form with default options matches the request that
        // the cover binding makes.
        preload(activity, Glide.with(activity).asBitmap().load(imageUrl).apply(getImageOptions()), w, h);
    }

    /**
     * 取消还没完成的预加载
     */
    public void clearImage() {
        // The list is copied and emptied under the lock so Glide is called outside it and preloads
        // started meanwhile go into the fresh list; the context is read in the same block so it
        // goes with the copied targets.
        final List<Target<?>> targets;
        final Context context;
        synchronized (preloadTargets) {
            targets = new ArrayList<>(preloadTargets);
            preloadTargets.clear();
            context = appContext;
        }
        // With no pending targets nothing is posted, so a null appContext from before any preload
        // is never used.
        if (!targets.isEmpty()) {
            ThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (Target<?> target : targets) {
                        // Each copied target is cleared on the UI thread with the captured
                        // application context.
                        Glide.with(context).clear(target);
                    }
                }
            });
        }
    }

    private void preload(FragmentActivity activity, RequestBuilder<?> builder, int w, int h) {
        // A sized preload is requested only when both sizes are positive; otherwise preload()
        // loads at Glide's original size. The target stays in the list after its load finishes,
        // until clearImage drops it.
        Target<?> target = w > 0 && h > 0 ? builder.preload(w, h) : builder.preload();
        synchronized (preloadTargets) {
            // Each preload overwrites the context, so clearImage uses the one from the latest
            // call.
            appContext = activity.getApplicationContext();
            preloadTargets.add(target);
        }
    }

    /**
     * 计算图片在目标区域内的位置和两侧填充背景
     */
    private static CoverBackgroundResult getCoverBackground(Bitmap bitmap, CoverImageOptions bo) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        CoverBackgroundResult result = new CoverBackgroundResult();
        // 图片比目标更宽时上下留空，否则左右留空
        result.isVertical = (long) bw * bo.targetHeight > (long) bh * bo.targetWidth;
        if (result.isVertical) {
            // Example: a 1200 x 600 bitmap in a 720 x 720 box is shown at 720 x 360 (600 * 720 /
            // 1200), so each band is (720 - 360) / 2 = 180 pixels.
            int imageHeight = bh * bo.targetWidth / bw;
            result.size = Math.max(0, (bo.targetHeight - imageHeight) / 2);
            // 边缘条带厚度：显示上的 sampling 像素
            int strip = Math.max(1, Math.min(bh, bo.sampling * bw / Math.max(1, bo.targetWidth)));
            // With sampling 10, the example above takes 10 * 1200 / 720 = 16 source rows, clamped
            // between 1 and the bitmap height; the top and bottom strips each get their own
            // background.
            result.firstBg = getEdgeBackground(Bitmap.createBitmap(bitmap, 0, 0, bw, strip), bo);
            result.secondBg = getEdgeBackground(Bitmap.createBitmap(bitmap, 0, bh - strip, bw, strip), bo);
        } else {
            // This is the mirror case: the image fills the height, the bands sit left and right,
            // and the strips are columns taken from each side.
            int imageWidth = bw * bo.targetHeight / bh;
            result.size = Math.max(0, (bo.targetWidth - imageWidth) / 2);
            int strip = Math.max(1, Math.min(bw, bo.sampling * bh / Math.max(1, bo.targetHeight)));
            result.firstBg = getEdgeBackground(Bitmap.createBitmap(bitmap, 0, 0, strip, bh), bo);
            result.secondBg = getEdgeBackground(Bitmap.createBitmap(bitmap, bw - strip, 0, strip, bh), bo);
        }
        return result;
    }

    /**
     * 边缘条带大部分（八成以上）是同一颜色时用纯色，否则用缩小并模糊后的条带
     */
    private static CoverBackground getEdgeBackground(Bitmap strip, CoverImageOptions bo) {
        CoverBackground background = new CoverBackground();
        DominantColor dominantColor = getDominantColor(strip, Math.max(1, bo.sampleSize));
        // This is the integer form of count >= 80% of samples, with both counts using the same
        // step: a 1200 x 16 strip with step 4 has 300 * 4 = 1200 samples and needs 960 in one
        // bucket.
        if (dominantColor.count * 10 >= countSamples(strip, Math.max(1, bo.sampleSize)) * 8) {
            background.bgColor = dominantColor.color;
        } else {
            int sampleSize = Math.max(1, bo.sampleSize);
            // The strip is shrunk by sampleSize (to at least 1 x 1) and the blur radius is divided
            // by the same factor, so blurSize 20 with sampleSize 4 blurs the small copy with
            // radius 5.
            Bitmap small = Bitmap.createScaledBitmap(strip, Math.max(1, strip.getWidth() / sampleSize),
                    Math.max(1, strip.getHeight() / sampleSize), true);
            background.bgBitmap = blur(small, Math.max(1, bo.blurSize / sampleSize));
        }
        return background;
    }

    private static int countSamples(Bitmap bitmap, int step) {
        // Ceiling division per axis matches the positions getDominantColor visits: width 10 with
        // step 4 gives x = 0, 4, 8, so 3 columns.
        return ((bitmap.getWidth() + step - 1) / step) * ((bitmap.getHeight() + step - 1) / step);
    }

    /**
     * 每隔 step 个像素取样，颜色按每通道高4位归类，返回出现最多的一类
     */
    private static DominantColor getDominantColor(Bitmap bitmap, int step) {
        HashMap<Integer, DominantColor> colors = new HashMap<>();
        DominantColor dominant = new DominantColor();
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int pixel = bitmap.getPixel(x, y);
                // The mask keeps the high 4 bits of red, green and blue and drops alpha, so colors
                // in the same 16-level band on every channel share a bucket.
                int key = pixel & 0x00F0F0F0;
                DominantColor color = colors.get(key);
                if (color == null) {
                    color = new DominantColor();
                    // A bucket's color is the first pixel seen in it, made fully opaque.
                    color.color = pixel | 0xFF000000;
                    colors.put(key, color);
                }
                color.count++;
                // The leader is updated as counts grow; because the comparison is strict, a bucket
                // that only ties the leader does not replace it.
                if (color.count > dominant.count) {
                    dominant = color;
                }
            }
        }
        return dominant;
    }

    /**
     * 简单的横竖两遍均值模糊
     */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // The horizontal pass writes into temp and the vertical pass writes back into pixels,
        // giving a separable box blur; the output is opaque because alpha is not carried.
        boxBlur(pixels, temp, w, h, radius, true);
        boxBlur(temp, pixels, w, h, radius, false);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels inside it, so at
                // i = 0 with radius 2 the average uses 3 pixels instead of 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int pixel = horizontal ? src[line * w + k] : src[k * w + line];
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                dst[index] = Color.rgb(r / n, g / n, b / n);
            }
        }
    }

    private static void showCoverBackground(CoverImageOptions bo, CoverBackgroundResult result) {
        // Only the band group that matches the chosen axis is shown; a null layout is skipped.
        if (bo.verticalLayout != null) {
            bo.verticalLayout.setVisibility(result.isVertical ? View.VISIBLE : View.GONE);
        }
        if (bo.horizontalLayout != null) {
            bo.horizontalLayout.setVisibility(result.isVertical ? View.GONE : View.VISIBLE);
        }
        if (result.isVertical) {
            showEdge(bo.topImage, result.firstBg, result.size, true);
            showEdge(bo.bottomImage, result.secondBg, result.size, true);
        } else {
            showEdge(bo.leftImage, result.firstBg, result.size, false);
            showEdge(bo.rightImage, result.secondBg, result.size, false);
        }
    }

    private static void showEdge(ImageView imageView, CoverBackground background, int size, boolean isVertical) {
        if (imageView == null) {
            return;
        }
        // Only the band's thickness along the axis changes; a view without layout params keeps its
        // size but still gets its fill.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            if (isVertical) {
                layoutParams.height = size;
            } else {
                layoutParams.width = size;
            }
            imageView.setLayoutParams(layoutParams);
        }
        // A dominant color clears any earlier image so the solid background shows through;
        // otherwise FIT_XY stretches the blurred strip over the band.
        if (background.bgColor != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(background.bgColor);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(background.bgBitmap);
        }
    }

    /**
     * 按目标区域缩小合成显示效果（有填充背景时画上两侧背景），用于计算亮度
     */
    private static Bitmap compose(Bitmap bitmap, int targetWidth, int targetHeight, CoverBackgroundResult cover) {
        // The copy is at most MEASURE_WIDTH pixels wide and never upscaled: a 1080 x 1920 target
        // gives a scale of about 0.185 and a 200 x 356 bitmap, while a 150-wide target stays at
        // scale 1.
        float scale = Math.min(1f, (float) MEASURE_WIDTH / Math.max(1, targetWidth));
        int w = Math.max(1, Math.round(targetWidth * scale));
        int h = Math.max(1, Math.round(targetHeight * scale));
        Bitmap composed = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composed);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect imageRect = new Rect(0, 0, w, h);
        if (cover != null) {
            // Band thickness is scaled the same way: the 720 x 720 example becomes 200 x 200 with
            // 50-pixel bands, leaving the image in rows 50 to 150.
            int size = Math.round(cover.size * scale);
            if (cover.isVertical) {
                imageRect.set(0, size, w, h - size);
                drawBackground(canvas, cover.firstBg, new Rect(0, 0, w, size), paint);
                drawBackground(canvas, cover.secondBg, new Rect(0, h - size, w, h), paint);
            } else {
                imageRect.set(size, 0, w - size, h);
                drawBackground(canvas, cover.firstBg, new Rect(0, 0, size, h), paint);
                drawBackground(canvas, cover.secondBg, new Rect(w - size, 0, w, h), paint);
            }
        }
        // A null source rectangle draws the whole bitmap, stretched into imageRect.
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        return composed;
    }

    private static void drawBackground(Canvas canvas, CoverBackground background, Rect rect, Paint paint) {
        // Zero-thickness bands draw nothing.
        if (rect.isEmpty()) {
            return;
        }
        if (background.bgColor != null) {
            Paint colorPaint = new Paint();
            colorPaint.setColor(background.bgColor);
            canvas.drawRect(rect, colorPaint);
        } else if (background.bgBitmap != null) {
            canvas.drawBitmap(background.bgBitmap, null, rect, paint);
        }
    }

    /**
     * 各区域（目标坐标）的平均亮度（0~255），在主线程回调
     */
    private static void callBrightness(ColorBrightnessOptions cbo, Bitmap composed, int targetWidth) {
        if (cbo.onCompleteListener == null) {
            return;
        }
        // Maps target coordinates onto the composed copy, flooring start edges and ceiling end
        // edges so partly covered pixels count: with target 400 and composed 200, left 101 and
        // width 51 cover columns 50 to 75.
        float scale = (float) composed.getWidth() / Math.max(1, targetWidth);
        double[] brightness = new double[cbo.colorBrightnesses.size()];
        for (int i = 0; i < brightness.length; i++) {
            ColorBrightness cb = cbo.colorBrightnesses.get(i);
            int left = Math.max(0, (int) (cb.left * scale));
            int top = Math.max(0, (int) (cb.top * scale));
            // Each region keeps at least one pixel per axis, unless it starts at or past the
            // copy's edge; then the loop is empty and the region yields 0.
            int right = Math.min(composed.getWidth(), Math.max(left + 1, (int) Math.ceil((cb.left + cb.width) * scale)));
            int bottom = Math.min(composed.getHeight(), Math.max(top + 1, (int) Math.ceil((cb.top + cb.height) * scale)));
            double sum = 0;
            int count = 0;
            for (int y = top; y < bottom; y++) {
                for (int x = left; x < right; x++) {
                    int pixel = composed.getPixel(x, y);
                    // These are the Rec. 601 luma weights; alpha is ignored.
                    sum += 0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel);
                    count++;
                }
            }
            brightness[i] = count == 0 ? 0 : sum / count;
        }
        // The array follows the order of cbo.colorBrightnesses.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                cbo.onCompleteListener.onComplete(brightness);
            }
        });
    }

    /**
     * 位图加载完成回调；返回false让Glide照常把图片设置到ImageView
     */
    private abstract static class BitmapReadyListener implements RequestListener<Bitmap> {

        abstract void onBitmapReady(Bitmap bitmap);

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
            // Returning false lets Glide handle the failure as usual; onBitmapReady is not called,
            // so a failed load produces no brightness callback.
            return false;
        }

        @Override
        public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
            // Glide consults the listener before setting the bitmap on the view, so this work runs
            // first.
            onBitmapReady(resource);
            return false;
        }
    }
}
