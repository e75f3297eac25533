package com.galvivo.user;

/**
 * Stand-in for the app's sign-in (account) module, which is not part of this project:
 * nobody is logged in unless a test logs in with setLogin(true).
 */
public class UserProvider {
    private static final UserProvider instance = new UserProvider();
    private boolean login;

    public static UserProvider getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
