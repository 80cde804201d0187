package normerio.miui.msim.telephony;

import android.app.PendingIntent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiLiteHook;

/**
 * Implementations are picked by MiuiSmsManager according to dual-SIM support.
 */
public interface IMiuiSmsManager {

	/**
	 * 将短信保存到指定卡槽的 SIM 卡
	 */
	int copyTextMessageToIccCard(String scAddress, String address,
			List<String> text, int status, long timestamp, int slotId);

	/**
	 * Returns default Sms subscription.
	 * Return subscription id
	 */
	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	int getPreferredSmsSubscription();

	/**
	 * Returns whether mms capability is enabled or not on the subscription of the slot.
	 */
	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	String getFeatureEnableMmsBySlotId(int slotId);

	/**
	 * get mms sim slot key
	 */
	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	String getMmsSimSlotKey();

	/**
	 * Returns the current network type of slot provided.
	 *
	 * @param slotId
	 *            slot index
	 * @return Current slot network type
	 */
	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	int getNetworkTypeBySlotId(int slotId);

	/**
	 * The ConnectivityManager is passed in by the caller rather than held by the implementation.
	 */
	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	int stopUsingNetworkFeature(ConnectivityManager connectivityManagerExt, int networkType);

	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	boolean requestRouteToHost(ConnectivityManager connectivityManagerExt, int networkType, int hostAddress);

	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	int startUsingNetworkFeature(ConnectivityManager connectivityManagerExt, int networkType);

	/**
	 * slotId is the fourth argument here, but the first in sendTextMessage. Check the order when
	 * switching between them.
	 */
	void sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> parts, int slotId,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents);

	void sendTextMessage(int slotId,String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent);

	void setLastIncomingSmsSimId(int slotId);

}
