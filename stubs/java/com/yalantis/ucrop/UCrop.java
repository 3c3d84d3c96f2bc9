// Stand-in for uCrop's com.yalantis.ucrop.UCrop (the served 2.2.0 is built on the old support library and can't
// run with androidx): builds the intent for UCropActivity and reads its output.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class UCrop {
    /**
     * RESULT_FIRST_USER + 1 gives 2 here; uCrop's own RESULT_ERROR is 96.
     */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
    static final String EXTRA_INPUT = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT, source).putExtra(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra("maxWidth", width).putExtra("maxHeight", height);
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra("ratioX", x).putExtra("ratioY", y);
        return this;
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.extras);
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(intent).setClass(context, UCropActivity.class);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static class Options {
        final Intent extras = new Intent();

        /**
         * Ignored; uCrop limits the crop view's gestures with these.
         */
        public void setAllowedGestures(int scale, int rotate, int all) {
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            extras.putExtra("format", format.name());
        }

        public void setCompressionQuality(int quality) {
            extras.putExtra("quality", quality);
        }

        /**
         * Ignored; uCrop would let the user resize the frame freely.
         */
        public void setFreeStyleCropEnabled(boolean enabled) {
        }
    }
}
