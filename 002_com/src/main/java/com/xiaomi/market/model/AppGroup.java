/*
 * Holds one group of apps shown as a grid cell: a list of AppInfo entries plus the group's title,
 * link, category, ordering, flags and style as public fields.
 */
package com.xiaomi.market.model;

import com.xiaomi.market.widget.GridCell;

import java.util.ArrayList;

public class AppGroup extends GridCell {
    public String mCategory;
    public String mLink;
    public long mUpdateTime;
    public String description;
    public String info;
    public String itemId;
    public int position;
    public int priority;
    public String title;
    public int mFlags = 0;
    public int mStyle = 0;
    public ArrayList<AppInfo> mApps = new ArrayList<>();

    public AppGroup() {
    }
}
