/*
 * Adds spacing around RecyclerView items. Every item gets a full space below it. Under a
 * GridLayoutManager or StaggeredGridLayoutManager, each item also gets half the space on both
 * sides, and items in the first row get a full space on top. Under other layout managers, only the
 * bottom gap is applied.
 */
package com.image.detect.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 用于列表上下左右的分割线
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * spaceHalf uses integer division, so an odd space of 5 gives 2 on each side, which makes 4
     * between adjacent columns.
     */
    private final int space, spaceHalf;


    public CommItemDecoration(int space) {
        this.space = space;
        this.spaceHalf = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
            // These defaults apply to layout managers that are not grids: a bottom gap only.
            int left = 0, top = 0, right = 0, bottom = space;
            int position = parent.getChildAdapterPosition(view);

            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                left = spaceHalf;
                right = spaceHalf;
                // Adapter positions below spanCount are treated as the first row. With spanCount
                // 3, positions 0, 1 and 2 get the top space.
                if (position < spanCount) {
                    top = space;
                }
            } else if (layoutManager instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                left = spaceHalf;
                right = spaceHalf;
                if (position < spanCount) {
                    top = space;
                }
            }

            // With no layout manager, this is skipped and outRect keeps whatever
            // super.getItemOffsets set.
            outRect.set(left, top, right, bottom);
        }
    }
}
