package com.ss.union.game.sdk.core.base.config.ab_config.entity;

/**
 * An experiment's groups: A the experiment, B the control.
 */
public enum Group {
    A, B
}
