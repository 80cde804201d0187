/*
 * Checked exception for an invalid account type definition, carrying a message and an optional
 * cause.
 */
package com.android.contacts.model;

public class AccountType$DefinitionException extends Exception
{

    public AccountType$DefinitionException(String s)
    {
        super(s);
    }

    public AccountType$DefinitionException(String s, Exception exception)
    {
        super(s, exception);
    }
}
