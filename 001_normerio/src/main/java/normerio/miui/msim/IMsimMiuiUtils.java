/*
 * Declares a per-SIM-slot facade over telephony, SMS and connectivity calls, so code on a dual-SIM
 * device names a slot index instead of using one default subscription. Most methods take that slot
 * index; the methods in the Lite group mostly translate between the slot index and separate SIM-id
 * numberings used by SMS, the call log and intents. The interface holds no state beyond the log
 * tag and the icon id table.
 */
package normerio.miui.msim;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;

import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiClassAnnotation;
import ming.annotation.MiuiLiteHook;

@MiuiClassAnnotation(MiuiClassAnnotation.MiuiClassAnnotationType.Miui_Private)
public abstract interface IMsimMiuiUtils {
	/**
	 * Interface fields are implicitly static and final, so TAG is one shared constant for every
	 * implementation's log calls.
	 */
	public final static String TAG = "MsimMiuiUtils";

	// Drawable resource ids of the per-slot SIM icons
	public final static int[] SIM_SLOT_ICON = {
			2130839044,
			2130839045 };

	/**
	 * The events value is a bitmask of PhoneStateListener LISTEN_ flags, applied only to the given
	 * slot.
	 */
	public void listen(PhoneStateListener listener, int events, int slotId);

	public String getDeviceId(int slotId);

	public String getLine1Number(int slotId);

	public int getPhoneType(int slotId);

	public String getSimOperator(int slotId);

	public int getSimState(int slotId);

	public int getCallState(int slotId);

	public boolean isPhoneBookReady(int slotId);

	public int getDataState(int slotId);

	public boolean isFdnEnabled(int slotId);

	public String getSubscriberId(int slotId);

	public String getNetworkOperator(int slotId);

	public String getSimSerialNumber(int slotId);

	public boolean isNetworkRoaming(int slotId);

	// Sms
	public int copyTextMessageToIccCard(String scAddress, String address,
			List<String> text, int status, long timestamp, int slotId);

	/**
	 * As with SmsManager, the sentIntents and deliveryIntents lists run parallel to parts, one
	 * entry per message part.
	 */
	public void sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents, int slotId);

	public void sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent,
			int slotId);

	public String getScAddress(int slotId);

	public boolean isRadioOn(ContentResolver resolver, int slotId);

	public boolean setScAddress(String scAddress, int slotId);

	public int getFreeAdn(Context context, int slotId);

	public int getSimCapacity(Context context, int slotId);

	/**
	 * SIM_SLOT_ICON has exactly two entries, so indexing it by slot covers only slots 0 and 1.
	 */
	public int getSimIconRes(Context context, int slotId);

	public boolean isSimInfoReady();

	public boolean isSimInserted(int slotId);

	public boolean isSimUsimType(int slotId);

	/**
	 * Takes a SIM id, not a slot index, so the value must come from the SIM-id numbering rather
	 * than a slotId.
	 */
	public void setLastIncomingSmsSimId(int simId);

	// -------------
	// Lite
	// -------------

	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public int getMiuiSimIdBySmsSimId(Context ctx, int smsSimId);

	/**
	 * Call-log SIM ids get their own converter, separate from the SMS one above, because the two
	 * numberings need not match.
	 */
	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public int getMiuiSimIdByCalllogSimId(Context ctx, int calllogSimId);

	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public int getLocalSmsSimIdByMiuiSimId(Context ctx, int simId);

	/**
	 * Runs the opposite way to getMiuiSimIdBySmsSimId, starting from a slot index instead of a SIM
	 * id.
	 */
	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public int getLocalSmsSimIdBySlot(int slotId);

	/**
	 * Writes a SIM id into the intent, while getSmsSlotIdByIntent reads a slot index back out of
	 * one.
	 */
	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public void putCallIntentExtra(Intent intent, int simId);

	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public int getSmsSlotIdByIntent(Intent intent);

	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public String getIccId(int slotId);

	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public String getFeatureEnableMmsBySlotId(int slotId);

	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public int getNetworkTypeBySlotId(int slotId);

	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public int startUsingNetworkFeature(ConnectivityManager conn, int slotId);

	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public int stopUsingNetworkFeature(ConnectivityManager conn, int slotId);

	/**
	 * The host is an IPv4 address packed into an int, as ConnectivityManager.requestRouteToHost
	 * expects.
	 */
	@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
	public boolean requestRouteToHost(ConnectivityManager conn, int slotId,
			int iPAddress);

	// -------------
	// Lite End
	// -------------
}
