/*
 * Shows a swipeable gallery of the image URLs passed in the launching Intent, with a
 * "current/total" counter, a back button, an app button and a row of title ads. The URL list is
 * read in isEnabled, views and the page listener are wired in initView, and initData builds the
 * adapter, registers for ad updates and jumps to the requested page. The ad listener registered in
 * initData is removed again in destroyView.
 */
package com.image.detect;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.adapter.PicturePagerAdapter;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.app.AppManager;
import com.image.detect.view.AdTitleView;
import com.image.detect.view.extend.ExtendViewPager;

import java.util.List;

public class PictureActivity extends BaseActivity {

    private AdTitleView adTitles;
    private ImageView app;
    private List<String> urls;
    private TextView pagerTip;
    /**
     * Page total cached from the adapter so the counter text can be built on every page change.
     */
    private int count;
    private boolean isCache;
    private ExtendViewPager pager;
    private PicturePagerAdapter picturePagerAdapter;

    private OnActionListener onAdInfoListener;

    @Override
    protected boolean isEnabled() {
        // The only place urls is assigned; initData builds the adapter from this list.
        urls = getIntent().getStringArrayListExtra("url");
        return urls != null && !urls.isEmpty();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_picture);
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
                startActivity(new Intent(PictureActivity.this, AppActivity.class));
            }
        });

        pagerTip = findViewById(R.id.pager_tip);

        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 2 of 5 shows "3/5". This relies on
                // picturePagerAdapter and count being set in initData.
                picturePagerAdapter.setSelectedIndex(position);
                pagerTip.setText(position + 1 + "/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {

        AppManager.getInstance().shiledAppLayout(app);

        // Passes the app button's visibility as it stands after shiledAppLayout has run on it.
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);

        Intent intent = getIntent();

        RequestOptions options = new RequestOptions().dontAnimate();
        // Unless the caller sets isCache to true, Glide skips both the memory and disk caches, so
        // images are fetched again.
        if (!intent.getBooleanExtra("isCache", false)) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        picturePagerAdapter = new PicturePagerAdapter(this, urls, options);
        count = picturePagerAdapter.getCount();
        pager.setAdapter(picturePagerAdapter);

        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                // Rebuilds the title ads with the same arguments as the first init whenever ad
                // info changes.
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        int index = intent.getIntExtra("index", 0);
        // setCurrentItem does not fire onPageSelected when the index is already current, for
        // example index 0 on a new pager. The counter and selection are therefore set by hand in
        // that case.
        if (index == pager.getCurrentItem()) {
            pagerTip.setText(index + 1 + "/" + count);
            picturePagerAdapter.setSelectedIndex(index);
        } else {
            pager.setCurrentItem(index);
        }

    }

    @Override
    protected void destroyView() {
        // Unregisters the listener so ad updates stop reaching this activity's views after it is
        // destroyed.
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }
}
