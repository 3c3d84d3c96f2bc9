// 代替友盟分享的 UMWeb（com.umeng.socialize.media）：要分享的网页链接
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * 分享到系统分享面板时的文字：标题、描述和链接
     */
    public String toShareText() {
        // This text builder has no counterpart in the share SDK's UMWeb; title "A" with no
        // description gives "A\nurl".
        StringBuilder builder = new StringBuilder();
        if (title != null) {
            builder.append(title).append('\n');
        }
        if (description != null) {
            builder.append(description).append('\n');
        }
        return builder.append(url).toString();
    }
}
