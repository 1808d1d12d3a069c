package com.ss.union.game.sdk.ad.client_bidding.bean;

/**
 * What a reward video load asks for: the position, the reward the player gets and whether the
 * video plays muted.
 */
public class RewardAdConfig {
    public String posId;
    public String rewardName;
    public int rewardAmount;
    public boolean mute;
}
