package com.bytedance.sdk.account.mobile.query;

/**
 * Stand-in for the account SDK's quick-login result (a sign-in service that cannot be had); the SDK
 * reads none of it.
 */
public class QuickLoginQueryObj {
}
