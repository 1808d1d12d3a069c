package com.ss.union.game.sdk.permission.tip.model;

/**
 * A permission to ask for and the tip text shown over the activity while the system asks.
 */
public class PermissionTipItem {
    public String permission;
    public String tipText;
}
