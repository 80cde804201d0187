package com.miui.yellowpage.loader;

import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

/**
 * Result that holds a list; hasData and getCount treat a null list the same as an empty one.
 */
public class ListResult<T> extends BaseResult {
	public ArrayList<T> items;

	@Override
	public boolean hasData() {
		return items != null ? items.size() > 0 : false;
	}

	@Override
	public ListResult<T> copy() {
		ListResult<T> result = new ListResult<T>();
		// Shallow copy: the copy shares this list object, so changes to the list show in both.
		result.items = items;
		return result;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

}
