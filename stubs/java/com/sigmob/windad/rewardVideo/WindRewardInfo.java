// 替身：Sigmob com.sigmob.windad.rewardVideo.WindRewardInfo（是否发奖励）
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
    private final boolean reward;

    public WindRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
