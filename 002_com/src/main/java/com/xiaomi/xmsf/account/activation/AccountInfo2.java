/*
 * Immutable holder of an account's name, type and data strings, fixed at construction.
 */
package com.xiaomi.xmsf.account.activation;

public class AccountInfo2
{
    public final String accountData;
    public final String accountName;
    public final String accountType;
    
    public AccountInfo2(String accountName, String accountType, String accountData)
    {
        this.accountName = accountName;
        this.accountType = accountType;
        this.accountData = accountData;
    }
}
