package com.ss.union.game.sdk.ad.client_bidding.constant;

/**
 * Errors the client-bidding ads report when the ad SDK gives no error of its own.
 */
public enum CBAdErrorCode {
    LOAD_ERROR(40001, "load error: "),
    RENDER_FAIL(40002, "render fail"),
    VIDEO_ERROR(40003, "video error");

    public final int code;
    public final String msg;

    CBAdErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
