package normerio.miui.msim.telephony;

import android.content.ContentResolver;
import android.net.Uri;
import android.telephony.PhoneStateListener;

import normerio.miui.telephony.exception.IllegalDeviceException;

/**
 * Most calls take a slot id. listen takes a sim id and addMessageToUri takes both a sub id and a
 * slot id.
 */
public interface IMiuiTelephonyManager {

	/** 获取 IMEI */
	String blockingGetDeviceId(int slotId) throws IllegalDeviceException;

	/** 获取 ICCID */
	String blockingGetSimId(int slotId) throws IllegalDeviceException;

	/**
	 * 获取 SIM 标识名
	 */
	String getSimId(int slotId);

	/**
	 * 获取 SIM 显示名
	 */
	String getSimDisplayName(int slotId);

	/**
	 * 获取网络运营商
	 */
	String getNetworkOperator(int slotId);

	/**
	 * 返回电话号码
	 */
	String getLine1Number(int slotId);

	String getSubscriberId(int slotId);

	/** 返回 DATA_CONNECTED,DATA_ConnectING,DATA_DISCONNECTED,TelephonyManager.DATA_SUSPENDED */
	int getDataState(int slotId);

	/** 返回 CALL_STATE_IDLE|OFFHOOK|RINGING */
	int getCallState(int slotId);

	int getSimState(int slotId);

	/** 为卡槽返回 SIM 卡的运营商代码 */
	String getSimOperator(int slotId);

	/**
	 * 判断 SIM 卡在特定卡槽中是否插入
	 */
	boolean isSimInserted(int slotId);

	/** 获取 smsc */
	String getScAddress(int slotId);

	/** 设置 smsc */
	boolean setScAddress(String scAddress, int slotId);

	/** 判断SIM卡在指定卡槽中是否网络漫游 */
	boolean isNetworkRoaming(int slotId);

	int getSimIconRes(int slotId);

	int getSimCount();

	/**
	 * @param simId The specific card id which can receive status updates.
	 */
	void listen(PhoneStateListener listener, int events, int simId);

	Uri addMessageToUri(ContentResolver resolver, Uri uri, String address, String body,
			String subject, Long date, boolean read, boolean deliveryReport,
			long subId, int slotId);
}
