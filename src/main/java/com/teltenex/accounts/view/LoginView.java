package com.teltenex.accounts.view;

/**
 * A login page: the register pages fill in the account and password they hold and log in with
 * them.
 */
public interface LoginView {
    void setAccount(String account);

    void setPsw(String psw);

    void login();
}
