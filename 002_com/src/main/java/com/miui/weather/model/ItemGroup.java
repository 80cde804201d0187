/*
 * Collects NewsEntry items under one pid; the list starts empty and only grows through addItem.
 */
package com.miui.weather.model;

import java.util.ArrayList;

public class ItemGroup {
    private String pid;
    private ArrayList<NewsEntry> items = new ArrayList<>();
    
    public void setPid(String pid) {
        this.pid = pid;
    }
    
    public void addItem(NewsEntry entry) {
        items.add(entry);
    }
}
