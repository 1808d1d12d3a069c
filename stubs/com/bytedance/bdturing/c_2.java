package com.bytedance.bdturing;

import android.content.Context;

/**
 * Stand-in for the slider captcha's config (a verification service that cannot be had), made by its
 * builder c_3: app id, app name, SDK version, language, channel, region (b_2), device id, install id,
 * context, and last the scene that b(int) builds with.
 */
public class c_2 {

    public enum b_2 {
        REGION_CHINA
    }

    final c_3 settings;
    final int scene;

    c_2(c_3 settings, int scene) {
        this.settings = settings;
        this.scene = scene;
    }

    public static class c_3 {
        String appId;
        String appName;
        String sdkVersion;
        String language;
        String channel;
        b_2 region = b_2.REGION_CHINA;
        String deviceId;
        String installId;
        Context context;

        public c_3 b(String appId) {
            this.appId = appId;
            return this;
        }

        public c_3 f(String appName) {
            this.appName = appName;
            return this;
        }

        public c_3 i(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public c_3 k(String language) {
            this.language = language;
            return this;
        }

        public c_3 m(String channel) {
            this.channel = channel;
            return this;
        }

        public c_3 a(b_2 region) {
            this.region = region;
            return this;
        }

        public c_3 u(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public c_3 s(String installId) {
            this.installId = installId;
            return this;
        }

        public c_3 e(Context context) {
            this.context = context;
            return this;
        }

        public c_2 b(int scene) {
            return new c_2(this, scene);
        }
    }
}
