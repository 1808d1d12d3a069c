package com.ss.union.game.sdk.core.base.account.model;

/**
 * The stored account: its user, and whether the next guest login logs in again with the user's token.
 */
public class AccountInfo {
    public User user;
    public boolean autoLogin;

    public AccountInfo(User user, boolean autoLogin) {
        this.user = user;
        this.autoLogin = autoLogin;
    }
}
