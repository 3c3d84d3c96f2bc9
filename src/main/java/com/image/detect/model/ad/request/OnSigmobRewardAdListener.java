/*
 * Callbacks for a Sigmob reward video. They keep load, show and video-cache failures separate, and
 * also report cache success, completion, a reward flag, click, exposure and close.
 */
package com.image.detect.model.ad.request;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

public interface OnSigmobRewardAdListener {
    void onLoad(WindRewardVideoAd ad);

    void onError(WindRewardVideoAd ad);

    void onShowError(WindAdError error);

    void onVideoComplete();

    void onVideoCached();

    void onVideoCacheFail(WindAdError error);

    void onReward(boolean rewarded);

    void onClick();

    void onExpose();

    void onClose();
}
