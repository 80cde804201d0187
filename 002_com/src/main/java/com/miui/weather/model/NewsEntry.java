/*
 * One news item tied to its ItemGroup; the constructor records the group but does not add itself
 * to it.
 */
package com.miui.weather.model;

public class NewsEntry {
    public String code;
    public String title;
    public String description;
    final ItemGroup owner;
    public int type;

    public NewsEntry(ItemGroup group) {
        this.owner = group;
    }
}
