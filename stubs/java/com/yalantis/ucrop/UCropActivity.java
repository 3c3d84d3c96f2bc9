// Stand-in for uCrop's com.yalantis.ucrop.UCropActivity: shows the picture; "完成" cuts the largest centred frame of
// the asked aspect ratio, scales it down to the maximum size and writes it to the output uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    public static final int ALL = 3;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT);
        try (InputStream in = getContentResolver().openInputStream(input)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            // Unlike uCrop, which adds the error as an extra, the result carries no intent here.
            setResult(UCrop.RESULT_ERROR);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> crop());
        layout.addView(done);
        setContentView(layout);
    }

    private void crop() {
        Intent intent = getIntent();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        float ratioX = intent.getFloatExtra("ratioX", 0), ratioY = intent.getFloatExtra("ratioY", 0);
        if (ratioX > 0 && ratioY > 0) {
            // Keeps the largest centred frame of the ratio instead of a user-moved one: 4000×3000
            // at 1:1 gives a 3000×3000 cut from x 500.
            if (width * ratioY > height * ratioX)
                width = Math.round(height * ratioX / ratioY);
            else
                height = Math.round(width * ratioY / ratioX);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        int maxWidth = intent.getIntExtra("maxWidth", 0), maxHeight = intent.getIntExtra("maxHeight", 0);
        if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        String format = intent.getStringExtra("format");
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            result.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), intent.getIntExtra("quality", 90), out);
            // uCrop also returns the crop's size and aspect ratio as extras; only the output uri
            // is returned here.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }
}
