package com.bytedance.sdk.account.mobile.query;

/**
 * Stand-in for the account SDK's send-code result (a sign-in service that cannot be had): the error
 * code and text (0 and "" once sent), and the seconds before the same number may get another code.
 */
public class SendCodeQueryObj {
    public int mError;
    public String mErrorMsg;
    public int mResendTime;
}
