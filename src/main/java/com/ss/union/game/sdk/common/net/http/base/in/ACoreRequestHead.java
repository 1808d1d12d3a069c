package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A HEAD request.
 */
public abstract class ACoreRequestHead implements ICoreNetRequest<ACoreRequestHead> {
}
