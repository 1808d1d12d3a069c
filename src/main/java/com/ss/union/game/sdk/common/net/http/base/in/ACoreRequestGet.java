package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A GET request.
 */
public abstract class ACoreRequestGet implements ICoreNetRequest<ACoreRequestGet> {
}
