/*
 * Base row of the download list, holding only its kind; the adapter uses that kind to decide how
 * to cast the row to a task row or a header row.
 */
package com.xiaomi.market.ui;

public class DownloadAppsAdapter$Item {
    public DownloadAppsAdapter$Item$ItemType type;

    public DownloadAppsAdapter$Item(DownloadAppsAdapter$Item$ItemType type) {
        this.type = type;
    }
}
