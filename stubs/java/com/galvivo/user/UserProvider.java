package com.galvivo.user;

/**
 * Stand-in for the app's sign-in module (not part of this project):
 * nobody is logged in unless a test calls setLogin(true).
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
