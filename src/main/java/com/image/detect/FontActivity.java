/*
 * Screen for previewing and choosing the app's font scale with FontView. initData records the base
 * pixel size of the title, the sample text and the confirm button, and initTextSize multiplies
 * those by the scale chosen in FontView. The sample text is first measured at the largest scale so
 * its height is fixed before the saved scale is applied. On confirm a changed scale leads to a
 * dialog that can restart the app from SplashActivity in a new task. Title ads are reloaded
 * through an operatorInfo listener that destroyView removes.
 */
package com.image.detect;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.CommonDialog;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.app.AppManager;
import com.image.detect.view.AdTitleView;
import com.image.detect.view.FontView;
import com.image.detect.view.extend.AdaptiveTextView;

public class FontActivity extends BaseActivity {
    private ImageView app;
    private FontView font;
    private AdTitleView adTitles;
    private TextView title;
    private AdaptiveTextView text;
    private Button sure;
    private OnActionListener onAdInfoListener;
    /**
     * Base text sizes in pixels: index 0 title, 1 sample text, 2 confirm button.
     */
    private float[] textSizes;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_font);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FontActivity.this, AppActivity.class));
            }
        });
        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        font = findViewById(R.id.font);
        font.setOnItemClickListener(new OnItemValueClickListener<Float>() {
            @Override
            public void onItemClick(Float itemValue) {
                initTextSize();
            }
        });
        sure = findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When setAppFontScale returns true a restart dialog is shown; otherwise the
                // screen just closes.
                if (ConfigManager.setAppFontScale(font.getFontScale())) {
                    CommonDialog dialog = new CommonDialog(FontActivity.this, MainApplication.getResString(R.string.font_restart), false);
                    dialog.setOnDialogListener(new OnDialogListener() {
                        @Override
                        public void onSure() {
                            ConfigManager.clearAppFontSize();
                            Intent intent = new Intent(FontActivity.this, SplashActivity.class);
                            // NEW_TASK with CLEAR_TASK drops every screen in the current task, so
                            // the app starts again from SplashActivity with the new setting.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    finish();
                }
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        AppManager.getInstance().shiledAppLayout(app);
        // The second argument tells whether the app button stayed visible after shiledAppLayout.
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
        // Must be read before the next line enlarges the sample text, or textSizes[1] would
        // already include the maximum scale.
        textSizes = new float[]{
                font.getTextNormalSize(title.getTextSize()),
                font.getTextNormalSize(text.getTextSize()),
                font.getTextNormalSize(sure.getTextSize())};
        // The sample text is set to its largest scale so the next layout gives its tallest height;
        // that height then becomes its minimum, so the box keeps its size when a smaller scale is
        // picked.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[1] * font.getMaxFontScale());
        text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = text.getHeight();
                if (height > 0) {
                    text.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    text.setMinHeight(height);
                    // When setFontScale returns false, initTextSize is called here so the preview
                    // leaves the maximum size and uses the chosen scale.
                    if (!font.setFontScale(ConfigManager.getFontScale())) {
                        initTextSize();
                    }
                }
            }
        });

        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        // Registered before loadAdInfos so this load's result reaches the listener.
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    /**
     * Each size is its base value times the scale from FontView; for example a base of 16 px at
     * scale 1.25 becomes 20 px.
     */
    private void initTextSize() {
        float fontScale = font.getTextFontScale();
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[0] * fontScale);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[1] * fontScale);
        sure.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[2] * fontScale);
    }
}
