/*
 * A download list row of type TASK_HEADER that carries a label.
 */
package com.xiaomi.market.ui;

public class TaskHeaderItem extends DownloadAppsAdapter$Item {
    public String mLabel;

    public TaskHeaderItem() {
        super(DownloadAppsAdapter$Item$ItemType.TASK_HEADER);
    }
}
