package com.bytedance.sdk.account.api.call;

/**
 * Stand-in for the account SDK's answer to a mobile call (a sign-in service that cannot be had): its
 * result object, null when no answer came.
 */
public class MobileApiResponse<T> extends BaseApiResponse {
    public final T mobileObj;

    public MobileApiResponse(String errorMsg, T mobileObj) {
        super(errorMsg);
        this.mobileObj = mobileObj;
    }
}
