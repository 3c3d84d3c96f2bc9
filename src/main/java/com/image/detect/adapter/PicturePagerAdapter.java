/*
 * Pages through a fixed list of pictures with one prebuilt PictureView per entry, reusing the same
 * view objects as the ViewPager adds and removes them. When the primary page changes, the attached
 * neighbours on each side get initView, and setSelectedIndex does the same for one given page.
 */
package com.image.detect.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.image.detect.view.PictureView;

import java.util.ArrayList;
import java.util.List;

public class PicturePagerAdapter extends PagerAdapter {
    private final List<PictureView> views = new ArrayList<>();
    /**
     * Starts at -1 so the first setPrimaryItem call always counts as a change.
     */
    private int cachedIndex = -1;

    public PicturePagerAdapter(FragmentActivity activity, List<String> pictures, RequestOptions requestOptions) {
        for (int i = 0; i < pictures.size(); i++) {
            views.add(new PictureView(activity, pictures.get(i), requestOptions));
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object is the view itself, because instantiateItem returns it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager calls this repeatedly for the same page, so this guard runs the neighbour
        // setup once per change. At position 0, for example, only page 1 is touched, and only
        // views attached to the container are initialized.
        if (position != cachedIndex) {
            cachedIndex = position;
            int prev = position - 1;
            if (prev >= 0) {
                PictureView prevView = views.get(prev);
                if (prevView.getParent() != null)
                    prevView.initView();
            }
            int next = position + 1;
            if (next < views.size()) {
                PictureView nextView = views.get(next);
                if (nextView.getParent() != null)
                    nextView.initView();
            }
        }
    }

    public void setSelectedIndex(int index) {
        // The index must be within the list, or get throws.
        views.get(index).initView();
    }
}
