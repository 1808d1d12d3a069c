package com.bytedance.sdk.adnet.game.ok3.okhttp3;

/**
 * Stand-in for the OkHttp media type that the SDK maker's HTTP library carries under its own package
 * (that library cannot be had): parsed by OkHttp; toString() gives it.
 */
public class MediaType {

    private final okhttp3.MediaType mediaType;

    private MediaType(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Null for a string that is not a media type.
     */
    public static MediaType parse(String mediaType) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(mediaType);
        return parsed == null ? null : new MediaType(parsed);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
