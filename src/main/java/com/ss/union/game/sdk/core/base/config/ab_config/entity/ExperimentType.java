package com.ss.union.game.sdk.core.base.config.ab_config.entity;

/**
 * The A/B experiments, each by its key in the remote settings' ab_config.
 */
public enum ExperimentType {
    DY_REAL_NAME_EXPERIMENT("dy_real_name_experiment");

    public final String key;

    ExperimentType(String key) {
        this.key = key;
    }
}
