/*
 * Resolves resources by name in the application's own package, through the context in
 * ContextHolder, which must be set first.
 */
package com.ss.union.game.sdk.common.util;

/**
 * The SDK's resources, looked up by name.
 */
public class ResourceUtils {

    public static int getId(String name, String type) {
        return ContextHolder.getContext().getResources()
                .getIdentifier(name, type, ContextHolder.getContext().getPackageName());
    }

    public static String getString(String name) {
        return ContextHolder.getContext().getString(getId(name, "string"));
    }

    /**
     * getIdentifier returns 0 for an unknown name, and that case selects defaultValue here.
     */
    public static String getStringOrDefault(String name, String defaultValue) {
        int id = getId(name, "string");
        return id == 0 ? defaultValue : ContextHolder.getContext().getString(id);
    }
}
