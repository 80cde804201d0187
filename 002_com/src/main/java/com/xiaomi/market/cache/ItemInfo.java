/*
 * Mutable holder for an item's type, title, summary and tags; tags start out null.
 */
package com.xiaomi.market.cache;

public class ItemInfo {
	public int type;
	public String title;
	public String summary;
	public String[] tags;

	public ItemInfo() {
	}

	public ItemInfo(int type, String title, String summary) {
		this.type = type;
		this.title = title;
		this.summary = summary;
	}

}
