package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A POST request.
 */
public abstract class ACoreRequestPost implements ICoreNetRequestPost<ACoreRequestPost> {
}
