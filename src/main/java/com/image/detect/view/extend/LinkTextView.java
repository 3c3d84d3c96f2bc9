/*
 * Passes touches to normal TextView handling only when the press lands on a ClickableSpan, so taps
 * elsewhere fall through to the parent view.
 */
package com.image.detect.view.extend;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带链接的文字：只有点在链接上时才消费触摸，其余点击交给父视图（比如整条广告的点击）。
 */
public class LinkTextView extends AppCompatTextView {

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getText() instanceof Spanned) || getLayout() == null)
            return false;
        // 一次按下到抬起期间都按按下时的位置判断
        if (event.getAction() == MotionEvent.ACTION_DOWN && !hasLink(event))
            return false;
        return super.onTouchEvent(event);
    }

    private boolean hasLink(MotionEvent event) {
        Layout layout = getLayout();
        // Converts the touch point into layout coordinates by removing padding and adding the
        // scroll offset.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // Taps past either end of the line's text are rejected here, since getOffsetForHorizontal
        // would otherwise snap to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line))
            return false;
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        return links.length > 0;
    }
}
