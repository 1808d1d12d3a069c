package com.ss.union.game.sdk.core.base.config.ab_config.entity;

/**
 * One experiment's setting: open or closed, and this install's group (null for a group not known here).
 */
public class AbConfigEntity {
    public ExperimentStatus status = ExperimentStatus.CLOSE;
    public Group group_name;
}
