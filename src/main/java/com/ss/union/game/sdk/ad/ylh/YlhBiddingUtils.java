/*
 * Builds the maps passed with YLH bid notifications: a win map holds the winning and second
 * prices, and a loss map holds the loss code.
 */
package com.ss.union.game.sdk.ad.ylh;

import java.util.HashMap;
import java.util.Map;

/**
 * The bid results that YLH's win and loss notifications take.
 */
public class YlhBiddingUtils {

    public static Map<String, Object> buildWinInfo(int winPrice, int secondPrice) {
        Map<String, Object> info = new HashMap<>();
        info.put("winPrice", winPrice);
        info.put("secondPrice", secondPrice);
        return info;
    }

    public static Map<String, Object> buildLossInfo(int lossCode) {
        Map<String, Object> info = new HashMap<>();
        info.put("lossCode", lossCode);
        return info;
    }
}
