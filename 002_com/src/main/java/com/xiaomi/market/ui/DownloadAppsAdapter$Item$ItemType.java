/*
 * Kinds of rows in the download list; each ordinal also serves as the adapter's view type.
 */
package com.xiaomi.market.ui;

public enum DownloadAppsAdapter$Item$ItemType {
    TASK_ITEM,
    TASK_HEADER
}
