// 替身：友盟 com.umeng.union.UMNativeAD（自渲染素材，单图落地页广告）
package com.umeng.union;

import stub.ads.AdViews;

import android.app.Activity;
import android.view.View;

import com.umeng.union.api.UMUnionApi;
import com.umeng.union.widget.UMNativeLayout;
import com.umeng.union.widget.UMVideoView;

import java.util.List;

public class UMNativeAD extends UMAd {
    private final int imageWidth;
    private final int imageHeight;
    private UMUnionApi.AdEventListener listener;

    UMNativeAD(String slotId, int imageWidth, int imageHeight) {
        super(slotId);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public String getTitle() {
        return title();
    }

    public String getContent() {
        return title() + " 的推广内容";
    }

    public String getIconUrl() {
        // A fixed 512-pixel square icon derived from the slot id.
        return UMStub.image(slotId, 512, 512);
    }

    public int getIconWidth() {
        return 512;
    }

    public int getIconHeight() {
        return 512;
    }

    public String getImageUrl() {
        return UMStub.image(slotId, imageWidth, imageHeight);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getVideoUrl() {
        return null;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public boolean isVideo() {
        return false;
    }

    public boolean isDownloadApp() {
        return false;
    }

    /** 没有视频素材 */
    public UMUnionApi.VideoPlayer getVideoPlayer() {
        return null;
    }

    /**
     * Empty here: these ads never carry video, whereas the SDK also serves video ads that play in
     * the bound view.
     */
    public void setVideoAutoplay(boolean autoplay) {
    }

    public void bindVideoView(UMVideoView videoView) {
    }

    public void setAdEventListener(UMUnionApi.AdEventListener listener) {
        this.listener = listener;
    }

    public void bindView(Activity activity, UMNativeLayout layout, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClicked(v);
                    }
                }
            });
        }
        AdViews.onShown(layout, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExposed();
                }
            }
        });
    }
}
