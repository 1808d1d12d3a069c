/*
 * Reads an experiment's setting from the remote settings on every call, with no caching, into a
 * fresh entity that starts closed with no group.
 */
package com.ss.union.game.sdk.core.base.config.ab_config;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentStatus;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.Group;

import org.json.JSONObject;

/**
 * The A/B experiments from the remote settings: ab_config{key{status ("open"/"close"), group_name}}.
 */
public class SDKAbConfigManager {

    private static final SDKAbConfigManager INSTANCE = new SDKAbConfigManager();

    public static SDKAbConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The experiment's setting; closed when the settings have none.
     */
    public AbConfigEntity getAbConfig(ExperimentType type) {
        AbConfigEntity entity = new AbConfigEntity();
        JSONObject abConfig = LGSDKCore.getRemoteSettings().optJSONObject("ab_config");
        JSONObject experiment = abConfig == null ? null : abConfig.optJSONObject(type.key);
        if (experiment != null) {
            // The status is matched ignoring case, so "OPEN" or "Open" also opens the experiment;
            // any other value, or none, leaves it closed.
            if ("open".equalsIgnoreCase(experiment.optString("status"))) {
                entity.status = ExperimentStatus.OPEN;
            }
            // group_name must equal an enum name exactly, case included: "A" gives A, while "a"
            // leaves the group null. Status and group are read independently, so a closed
            // experiment can still carry a group.
            for (Group group : Group.values()) {
                if (group.name().equals(experiment.optString("group_name"))) {
                    entity.group_name = group;
                }
            }
        }
        return entity;
    }
}
