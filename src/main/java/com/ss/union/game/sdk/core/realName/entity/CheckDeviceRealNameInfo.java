package com.ss.union.game.sdk.core.realName.entity;

/**
 * The device's real name as the backend gives it, with the tips that link it to the account.
 */
public class CheckDeviceRealNameInfo {
    public static final int DOU_YIN_REAL_NAME_CONNECTION = 1;
    public static final int OHAYOO_REAL_NAME_CONNECTION = 2;

    public boolean show_link_tips;
    public boolean is_adult;
    public boolean is_identify_validated;
    public int identify_source;
    public String link_tips;
}
