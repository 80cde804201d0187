package com.miui.transfer.connection;

/** Hears how a contact-by-contact import goes: the count once known, then each contact read. */
public interface ImportProgressListener {
    void onTotalChanged(int total);

    void onContactProgress(String name, int progress);
}
