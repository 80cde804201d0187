/*
 * Holds a contact's name and lookup identifiers; the ids are boxed Longs and may be null, and the
 * account is fixed after construction.
 */
package com.miui.yellowpage.entry;

public class Contact {
    final Account2 account;
    public String lookupKey;
    public Long contactId;
    public String name;
    public Long dataId;

    public Contact(Account2 account, String name, Long contactId, Long dataId, String lookupKey) {
        this.account = account;
        this.name = name;
        this.contactId = contactId;
        this.dataId = dataId;
        this.lookupKey = lookupKey;
    }
}
