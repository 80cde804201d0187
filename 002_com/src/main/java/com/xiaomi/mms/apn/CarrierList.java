/*
 * Holds the carrier names added for an operator in an ArrayList, in the order they were added.
 */
package com.xiaomi.mms.apn;

import java.util.ArrayList;
import java.util.List;

public class CarrierList {
	/**
	 * 运营商列表
	 */
	private List<String> carriers = null;

	/**
	 * 构造函数
	 */
	public CarrierList() {
		carriers = new ArrayList<String>();
	}

	/**
	 * 为运营商列表增加运营商
	 *
	 * @param carrier 运营商
	 */
	public void addCarrier(String carrier) {
		carriers.add(carrier);
	}
}
