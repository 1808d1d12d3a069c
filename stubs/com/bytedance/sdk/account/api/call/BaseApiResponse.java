package com.bytedance.sdk.account.api.call;

/**
 * Stand-in for the account SDK's answer to a call (a sign-in service that cannot be had): its error text.
 */
public class BaseApiResponse {
    public final String errorMsg;

    public BaseApiResponse(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
