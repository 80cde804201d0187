package com.xiaomi.mms.apn;

import java.util.ArrayList;
import java.util.List;

/**
 * One operator identified by mcc and mnc, with its carrier names and APNs in file order.
 */
public class OperatorInfo {

	/**
	 * ISO编码
	 */
	private String iso = null;
	/**
	 * mcc
	 */
	private int mcc = 0;
	/**
	 * mnc
	 */
	private int mnc = 0;
	/**
	 * 运营商列表
	 */
	private CarrierList carrierList = new CarrierList();
	/**
	 * apn信息列表
	 */
	private List<ApnInfo> apns = new ArrayList<ApnInfo>();

	/**
	 * 构造函数
	 *
	 * @param isoStr ISO码
	 * @param mccInt mcc码
	 * @param mncInt mnc码
	 */
	public OperatorInfo(String isoStr, int mccInt, int mncInt) {
		iso = isoStr;
		mcc = mccInt;
		mnc = mncInt;
	}

	/**
	 * 获取MCC
	 *
	 * @return MCC
	 */
	public int getMcc() {
		return mcc;
	}

	/**
	 * 获取MNC
	 *
	 * @return MNC
	 */
	public int getMnc() {
		return mnc;
	}

	/**
	 * 为运营商列表增加运营商
	 *
	 * @param name 运营商
	 */
	public void addCarrier(String name) {
		carrierList.addCarrier(name);
	}

	/**
	 * 为apn信息列表增加apn信息
	 *
	 * @param apnInfo Apn信息
	 */
	public void addApn(ApnInfo apnInfo) {
		apns.add(apnInfo);
	}

	/**
	 * 获取所有Apn信息
	 *
	 * @return 所有Apn信息
	 */
	public List<ApnInfo> getApns() {
		// Returns the live list, so changes made by callers affect this operator.
		return apns;
	}
}
