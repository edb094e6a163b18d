package com.beltaren.buyout.chapterad;

/**
 * What the game asks of a reward ad: the ad type, and the reward it grants with the tip shown.
 */
public class RewardAdParams {

    private final int adType;
    private final int rewardType;
    private final String rewardName;
    private final int rewardAmount;
    private final String adTip;

    /**
     * All values are fixed at construction. Nothing here checks them, so rewardName and adTip may
     * be null.
     */
    public RewardAdParams(int adType, int rewardType, String rewardName, int rewardAmount, String adTip) {
        this.adType = adType;
        this.rewardType = rewardType;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        this.adTip = adTip;
    }

    public int getAdType() {
        return adType;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getAdTip() {
        return adTip;
    }
}
