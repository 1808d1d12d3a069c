package com.ss.union.game.sdk.ad.client_bidding.bean;

/**
 * What a native express load asks for: the position, the expected size in pixels (0 or less
 * when not given) and how many ads.
 */
public class NativeExpressAdConfig {
    public String posId;
    public int expectWidth;
    public int expectHeight;
    public int adCount;
}
