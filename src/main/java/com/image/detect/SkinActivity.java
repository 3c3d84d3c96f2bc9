/*
 * Lets the user pick a color for the app header, previewing each change live on the header and the
 * status bar, and returns the chosen color to the caller as the "color" extra with RESULT_OK when
 * the confirm button is tapped. initData expects bgColor to be set by initView. When the starting
 * intent carries a color, the screen edits that color and shows the edit title; otherwise it
 * starts from the selected skin's background color.
 */
package com.image.detect;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.detect.colorpicker.ColorPickerView;
import com.image.detect.config.ConfigManager;
import com.image.detect.statusbar.StatusBarCompat;
import com.image.detect.view.extend.ExtendColorPickerView;

//皮肤设置
public class SkinActivity extends BaseActivity
{
    /**
     * Header bar, repainted on every color change and registered with setBackgroundView.
     */
    private RelativeLayout head;
    private TextView title;
    private ExtendColorPickerView bgColor;

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_skin);

        head = findViewById(R.id.head);
        this.title = findViewById(R.id.title);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()//返回
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // bgColor is only assigned further down, but this listener reads it at click time, after
        // initView has finished.
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener()//确定
        {
            @Override
            public void onClick(View v)
            {
                Intent data = new Intent();
                data.putExtra("color", bgColor.getColor());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        bgColor = findViewById(R.id.bg_color);

        bgColor.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener()
        {
            @Override
            public void onColorChanged(int newColor, ColorPickerView.ColorChangedType type)
            {
                head.setBackgroundColor(newColor);
                StatusBarCompat.setStatusBarColor(SkinActivity.this, newColor);
            }
        });

        setBackgroundView(head);
    }

    @Override
    protected void initData()
    {
        Intent intent = getIntent();

        if (intent.hasExtra("color"))//修改
        {
            // The skin's background color is used as the fallback only if the extra cannot be read
            // as an int.
            bgColor.setColor(intent.getIntExtra("color", ConfigManager.getSelectedSkin(this).bg), true);
            title.setText(MainApplication.getResString(R.string.skin_edit));
        }
        else//添加
            bgColor.setColor(ConfigManager.getSelectedSkin(this).bg, false);
    }
}
