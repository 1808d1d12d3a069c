package com.ss.union.game.sdk.core.base.third.entity;

/**
 * The real name that Douyin holds for its user, as the backend gives it.
 */
public class DyRealNameEntity {
    public boolean has_identify_validated;
    public boolean is_adult;
}
