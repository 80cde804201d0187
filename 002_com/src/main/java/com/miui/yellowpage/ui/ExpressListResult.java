/*
 * Holds the order entries for the enclosing OrderFragment and reports data only when that list is
 * non-empty. copy hands the same list object to the new result instead of duplicating it.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.entry.OrderInfo2;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

class ExpressListResult extends BaseResult {

	ExpressListResult(OrderFragment orderFragment) {
		this.outer = orderFragment;
	}

	final OrderFragment outer;
	public ArrayList<OrderInfo2> items;

	@Override
	public boolean hasData() {
		return items != null && items.size() > 0;
	}

	@Override
	public BaseResult copy() {
		ExpressListResult result = new ExpressListResult(outer);
		result.items = items;
		return result;
	}
}
