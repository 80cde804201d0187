/*
 * Adds a public integer result code, default 0, to ImportItem.
 */
package com.android.thememanager.importer;

import miui.mihome.resourcebrowser.util.ImportItem;

public class ImportResult extends ImportItem {
    public int resultCode;
}
