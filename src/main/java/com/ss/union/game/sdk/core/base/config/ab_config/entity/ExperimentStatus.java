/*
 * An A/B experiment's state; AbConfigEntity starts at CLOSE.
 */
package com.ss.union.game.sdk.core.base.config.ab_config.entity;

public enum ExperimentStatus {
    OPEN, CLOSE
}
