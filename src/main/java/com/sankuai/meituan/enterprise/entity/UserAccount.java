package com.sankuai.meituan.enterprise.entity;

/**
 * The account last used to log in: its type (0 phone, 1 e-mail) and the phone number or e-mail.
 */
public class UserAccount {
    public int accountType;
    public String account;

    public UserAccount(int accountType, String account) {
        this.accountType = accountType;
        this.account = account;
    }
}
