/*
 * Holds one shared interceptor; volatile makes writes visible across threads.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;

public class InterceptorHolder {
    public static volatile Interceptor interceptor;
}
