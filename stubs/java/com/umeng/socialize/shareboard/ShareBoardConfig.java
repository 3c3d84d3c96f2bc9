// 代替友盟分享的分享面板设置 ShareBoardConfig（com.umeng.socialize.shareboard）
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    /** 平台按钮无背景 */
    public static final int BG_SHAPE_NONE = 0;

    int menuItemBackgroundShape = BG_SHAPE_NONE;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
        return this;
    }
}
