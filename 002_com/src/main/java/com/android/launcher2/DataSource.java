package com.android.launcher2;

/**
 * Reads and stores a title, a subtitle and icon bytes, and reports isDefault.
 */
public interface DataSource {

    byte[] getIconBytes();

    String getSubtitle();

    String getTitle();

    boolean isDefault();

    void storeData(String title, String subtitle, byte[] iconBytes);
    
}
