/*
 * Shows the skins as round color swatches that wrap into rows, and lets the user select, add,
 * recolor, remove and reset them. The skins list and the child views share indexes, so every
 * change edits both at the same position, and selectedIndex points into both. Each change goes
 * through SkinManager for storage. select records the choice in ConfigManager and notifies skin
 * listeners through OperatorInfo.
 */
package com.image.detect.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.skin.Skin;
import com.image.detect.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤列表：每个皮肤一个圆形色块，放不下时自动换行；点击即选中并通知皮肤变化。
 * 子视图个数就是皮肤个数。
 */
public class SkinListView extends ViewGroup {

    private Context context;
    private final List<Skin> skins = new ArrayList<>();
    private final SkinManager skinManager = new SkinManager();
    /**
     * Swatch side in pixels, 36 dp.
     */
    private int itemSize;
    /**
     * Gap between swatches; set by the public init.
     */
    private int padding;
    /**
     * -1 means no skin is selected, which only happens with an empty list.
     */
    private int selectedIndex = -1;

    public SkinListView(Context context) {
        super(context);
        init(context);
    }

    public SkinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkinListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SkinListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        itemSize = dp(36);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按列表重建色块，padding 是色块之间的间距；选中 ConfigManager 记录的皮肤。
     */
    public void init(List<Skin> skinList, int padding) {
        this.padding = padding;
        skins.clear();
        if (skinList != null)
            skins.addAll(skinList);
        removeAllViews();

        Skin selected = ConfigManager.getSelectedSkin(context);
        // Falls back to the first skin when the stored one is not in the list.
        selectedIndex = skins.isEmpty() ? -1 : 0;
        for (int i = 0; i < skins.size(); i++) {
            if (skins.get(i).id == selected.id) {
                selectedIndex = i;
                break;
            }
        }
        for (int i = 0; i < skins.size(); i++) {
            addItemView();
        }
        // Only paints the swatches; unlike select, it neither stores the choice nor notifies
        // listeners.
        updateItemViews();
    }

    public Skin getSelectedItem() {
        if (selectedIndex >= 0 && selectedIndex < skins.size())
            return skins.get(selectedIndex);
        return null;
    }

    /**
     * 新增皮肤并选中它。
     */
    public void addSkin(int color) {
        // Created with id -1 and handed to skinManager before being listed.
        Skin skin = new Skin(-1L, color);
        skinManager.addSkin(skin);
        skins.add(skin);
        addItemView();
        // Selecting the new last swatch stores it as the chosen skin and notifies listeners.
        select(skins.size() - 1, true);
    }

    /**
     * 修改选中皮肤的颜色。
     */
    public void updateSkin(int color) {
        Skin skin = getSelectedItem();
        if (skin == null)
            return;
        skin.bg = color;
        skinManager.updateSkin(skin);
        // Same index with isChanged true, so the new color is stored as selected and listeners
        // hear about it.
        select(selectedIndex, true);
    }

    /**
     * 删除选中的皮肤（至少保留一个），然后选中它后面的一个。
     */
    public void removeSelectedSkin() {
        Skin skin = getSelectedItem();
        // With one skin left, nothing is removed.
        if (skin == null || skins.size() <= 1)
            return;
        skinManager.removeSkin(skin.id);
        skins.remove(selectedIndex);
        removeViewAt(selectedIndex);
        // Picks the skin now at the removed position, or the new last one. Removing index 2 of 3
        // selects index 1; removing index 0 selects the former index 1.
        select(Math.min(selectedIndex, skins.size() - 1), true);
    }

    /**
     * 清空后恢复默认皮肤，选中第一个。
     */
    public void resetSkins() {
        skinManager.clearSkins();
        List<Skin> skinList = ConfigManager.initSkins(context, skinManager);
        init(skinList, padding);
        // select isn't used here, so listeners are notified directly.
        OperatorInfo.getInstance().sendSkinChangedListener();
    }

    private void select(int index, boolean isChanged) {
        if (index < 0 || index >= skins.size())
            return;
        // A click on the already selected swatch passes false and stops here.
        if (index == selectedIndex && !isChanged)
            return;
        selectedIndex = index;
        updateItemViews();
        ConfigManager.setSelectedSkin(skins.get(index));
        OperatorInfo.getInstance().sendSkinChangedListener();
    }

    private void addItemView() {
        View item = new View(context);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so it stays right after earlier swatches
                // are removed.
                select(indexOfChild(v), false);
            }
        });
        addView(item, new LayoutParams(itemSize, itemSize));
    }

    private void updateItemViews() {
        for (int i = 0; i < getChildCount() && i < skins.size(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(skins.get(i).bg);
            // 选中的加粗边框，未选中的细灰边，浅色也能看清
            if (i == selectedIndex)
                drawable.setStroke(dp(3), MainApplication.getResColor(R.color.text));
            else
                drawable.setStroke(dp(1), MainApplication.getResColor(R.color.line_gray));
            getChildAt(i).setBackground(drawable);
            getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int cell = itemSize + padding;
        int count = getChildCount();
        // 宽度不限时排成一行
        int columns = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Math.max(1, count)
                : Math.max(1, (available + padding) / cell);
        // Columns must fit n*itemSize+(n-1)*padding into the width, hence the added padding. With
        // 72 px items, 16 px gaps and 400 px available, (400+16)/88 gives 4 columns, and 10
        // swatches need 3 rows.
        int rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
        }
        // The trailing gap is removed: 4 columns use 4*88-16 = 336 px.
        int usedWidth = Math.min(count, columns) * cell - (count > 0 ? padding : 0);
        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width
                : usedWidth + getPaddingLeft() + getPaddingRight();
        // 3 rows give 3*88-16 = 248 px plus vertical padding.
        int height = rows * cell - (rows > 0 ? padding : 0) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int cell = itemSize + padding;
        // Columns come from the laid-out width with the same formula, so rows wrap as they were
        // measured when the width was bounded.
        int columns = Math.max(1, (available + padding) / cell);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * cell;
            int top = getPaddingTop() + (i / columns) * cell;
            getChildAt(i).layout(left, top, left + itemSize, top + itemSize);
        }
    }
}
