/*
 * Pool manager that supplies new ContactEntry objects and, on release, clears their view, text and
 * number fields, so a reused entry carries nothing from its last lookup.
 */
package com.miui.antispam.firewall;

import normerio.miui.util.SimplePool;

class ContactHolderPoolManager extends SimplePool.Manager<ContactEntry> {
    final NumberNameLoader loader;

    ContactHolderPoolManager(NumberNameLoader loader) {
        this.loader = loader;
    }

    @Override
    public ContactEntry createInstance() {
        return new ContactEntry();
    }

    @Override
    public void onRelease(ContactEntry entry) {
        entry.nameView = null;
        entry.acc = null;
        entry.number = null;
        entry.name = null;
        entry.tag = null;
    }
}
