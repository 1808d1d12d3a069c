package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A TRACE request.
 */
public abstract class ACoreRequestTrace implements ICoreNetRequest<ACoreRequestTrace> {
}
