// 替身：荣耀 com.hihonor.adsdk.base.api.reward.RewardItem（奖励内容）
package com.hihonor.adsdk.base.api.reward;

public class RewardItem {
    private final String name;
    private final double amount;

    public RewardItem(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }
}
