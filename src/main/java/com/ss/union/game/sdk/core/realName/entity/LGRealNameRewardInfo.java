package com.ss.union.game.sdk.core.realName.entity;

/**
 * A reward granted for a real name; the SDK's real-name grants none, so it hands on null.
 */
public class LGRealNameRewardInfo {
}
