package com.xiaomi.mms.apn;

public class ApnInfo {
	/**
	 * 名字
	 */
	public String name = null;
	/**
	 * 多媒体消息服务的消息中心
	 */
	public String mmsc = null;
	/**
	 * 多媒体消息服务代理
	 */
	public String mmsProxy = null;
	/**
	 * 多媒体消息服务端口号
	 */
	public int mmsPort = 0;

	/**
	 * 构造函数
	 *
	 * @param apnName 名字
	 */
	public ApnInfo (String apnName) {
		name = apnName;
	}

	/**
	 * 构造函数
	 *
	 * @param apnName 名字
	 * @param apnMmsc 多媒体消息服务的消息中心
	 * @param apnMmsProxy 多媒体消息服务代理
	 * @param apnMmsPort 多媒体消息服务端口号
	 */
	public ApnInfo(String apnName, String apnMmsc, String apnMmsProxy, int apnMmsPort) {
		this(apnName);
		this.mmsc = apnMmsc;
		this.mmsProxy = apnMmsProxy;
		this.mmsPort = apnMmsPort;
	}

	/**
	 * 覆盖原生equals方法, 判断是否相同apn对象
	 *
	 * @param o apn对象
	 * @return 是否相同
	 */
	@Override
	public boolean equals(Object o) {
		if(o == this) {
			return true;
		}
		if(!(o instanceof ApnInfo)) {
			return false;
		}
		// Equality uses only name, ignoring case. mmsc, proxy and port do not count, and the other
		// object's name must be non-null.
		return ((ApnInfo)o).name.equalsIgnoreCase(name);
	}
}
