/*
 * Keeps the SIM info rows for the two slots of a dual-SIM device in memory, read from the SIM info
 * provider through TelephonyEx.SIMInfo.getSIMInfoBySlot. getInstance builds one shared instance on
 * its first call, and the constructor reads both slots and registers a receiver for the SIM info
 * update broadcast. Each broadcast rereads both slots and then calls onChange on every registered
 * listener. The query methods answer from the two cached rows without a provider query. The one
 * exception is getSimDisplayName, which rereads a slot when its cached name is null.
 */
package normerio.miui.msim.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import callatra.com.google.android.collects.Sets;

import java.util.ArrayList;
import java.util.HashSet;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.provider.TelephonyEx;

/** 双卡 SIM 管理类，此类仅用于双卡设备 */
public class GeminiSimManager {

	private static final int SLOT_ID_1 = MsimMiuiUtils.SLOT_ID_1;
	private static final int SLOT_ID_2 = MsimMiuiUtils.SLOT_ID_2;

	/**
	 * Created on the first getInstance call and returned unchanged on every later call, whatever
	 * context is passed then.
	 */
	private static GeminiSimManager sInstance;

	private final Context mContext;
	/**
	 * Row for slot 1, or null when the provider has no row for that slot; replaced on every update
	 * broadcast.
	 */
	private TelephonyEx.SIMInfo mSimInfo1;
	private TelephonyEx.SIMInfo mSimInfo2;

	/**
	 * 获取 GeminiSimManager 的实例，注意，获得实例后请使用 isMSim() 判定是否需要使用，此类仅用于双卡设备
	 * @param context
	 * @return 返回 GeminiSimManager 的实例
	 */
	public static GeminiSimManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GeminiSimManager(context);
		}
		return sInstance;
	}

	private GeminiSimManager(Context context) {
		// The application context is held by the singleton and the receiver, so no activity is
		// kept alive by them.
		mContext = context.getApplicationContext();

		mSimInfo1 = TelephonyEx.SIMInfo.getSIMInfoBySlot(mContext, SLOT_ID_1);
		mSimInfo2 = TelephonyEx.SIMInfo.getSIMInfoBySlot(mContext, SLOT_ID_2);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.miui.selterix.action.SIM_INFO_UPDATE");
		// mReceiver and mChangeListeners are field initializers, which Java runs before this
		// constructor body, so both are already non-null here although they are declared further
		// down.
		mContext.registerReceiver(mReceiver, filter);
	}

	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (CommonConstants.IS_DEBUG) {
				Log.i("GeminiSimManager", "received broadcast: " + action);
			}

			mSimInfo1 = TelephonyEx.SIMInfo.getSIMInfoBySlot(mContext, SLOT_ID_1);
			mSimInfo2 = TelephonyEx.SIMInfo.getSIMInfoBySlot(mContext, SLOT_ID_2);
			// Loops over a copy, so a listener may register or unregister inside onChange without
			// a ConcurrentModificationException on the set.
			for (IMiuiSimChangeListener listener : new ArrayList<IMiuiSimChangeListener>(mChangeListeners)) {
				listener.onChange();
			}
		}
	}

	/* SIM 信息更新广播接收器 */
	private BroadcastReceiver mReceiver = new Receiver();

	/**
	 * A set, so registering the same listener twice keeps one entry and it is notified once per
	 * broadcast.
	 */
	private final HashSet<IMiuiSimChangeListener> mChangeListeners = Sets.newHashSet();

	/**
	 * 注册 SIM 信息变化监听
	 */
	public void registerChangeListener(IMiuiSimChangeListener listener) {
		mChangeListeners.add(listener);
	}

	public void unregisterChangeListener(IMiuiSimChangeListener listener) {
		mChangeListeners.remove(listener);
	}

	/**
	 * 两个卡槽是否都插入了 SIM 卡
	 */
	public boolean isMSim() {
		// True only when both slots have a row; one card in either slot gives false.
		return mSimInfo1 != null && mSimInfo2 != null;
	}

	/**
	 * 获取已经插入的 SIM 卡数量
	 */
	public int getInsertedSimCount() {
		ArrayList<TelephonyEx.SIMInfo> simList = new ArrayList<TelephonyEx.SIMInfo>();
		if (mSimInfo1 != null) {
			simList.add(mSimInfo1);
		}
		if (mSimInfo2 != null) {
			simList.add(mSimInfo2);
		}
		// Counts the non-null cached rows, so the result is 0, 1 or 2.
		return simList.size();
	}

	/**
	 * <code>getInsertedSlotId</code> 方法仅用于 <b>单卡应用</b>，
	 * 常用于单卡状态时获取插入卡的卡槽id，一般用于单卡判定
	 * @return 卡1已插入则返回卡1的卡槽，否则卡2已插入则返回卡2的卡槽，
	 *         如果无卡插入，则返回 -1
	 */
	public int getInsertedSlotId() {
		/** 规则：卡1优先，再卡2 */
		return mSimInfo1 != null ? mSimInfo1.mSlot : (mSimInfo2 != null ? mSimInfo2.mSlot : -1);
	}

	/**
	 * 获取指定卡的 slotId
	 * 
	 * @see getInsertedSlotId()
	 * @param simId
	 * @return <>simId</> 的卡槽号，该卡无效情况下返回 -1
	 */
	public int getSlotIdBySimId(int simId) {
		// 卡1 对应卡槽 1
		if (mSimInfo1 != null && simId == mSimInfo1.mSimId) {
			// Returns the slot constant, not the row's mSlot; the int simId is widened to long for
			// the comparison.
			return SLOT_ID_1;
		}
		if (mSimInfo2 != null && simId == mSimInfo2.mSimId) {
			return SLOT_ID_2;
		}
		return -1;
	}

	/**
	 * 获取指定卡槽的卡 id
	 * 
	 * @see getInsertedSlotId()
	 * @param slotId 卡槽id
	 * @return 该卡槽的卡 id，该卡槽无卡返回-1。
	 */
	public int getSimIdBySlotId(int slotId) {
		// Stays -1 for an empty slot and for any slot value other than the two constants.
		int simId = -1;
		if (slotId == SLOT_ID_1) {
			if (mSimInfo1 != null) {
				// The long row id is narrowed to int to match the int ids of this API.
				simId = (int) mSimInfo1.mSimId;
			}
		} else if (slotId == SLOT_ID_2) {
			if (mSimInfo2 != null) {
				simId = (int) mSimInfo2.mSimId;
			}
		}
		return simId;
	}

	/**
	 * 获取指定 SIM 卡的显示名称
	 * @param int 指定卡的槽号
	 * @return String 返回该卡槽的卡显示名称，该卡槽无卡则返回空
	 */
	public String getSimDisplayName(int slotId) {
		String displayName = null;
		if (slotId == SLOT_ID_1) {
			if (mSimInfo1 != null) {
				// A null cached name triggers a reread; the reread returns null when the slot is
				// now empty, hence the second null check.
				if (mSimInfo1.mDisplayName == null) {
					// 名称为空时重新读取
					mSimInfo1 = TelephonyEx.SIMInfo.getSIMInfoBySlot(mContext, SLOT_ID_1);
				}
				if(mSimInfo1 != null) {
					displayName = mSimInfo1.mDisplayName;
				}
			}
		} else if (slotId == SLOT_ID_2) {
			if (mSimInfo2 != null) {
				if (mSimInfo2.mDisplayName == null) {
					mSimInfo2 = TelephonyEx.SIMInfo.getSIMInfoBySlot(mContext, SLOT_ID_2);
				}
				if(mSimInfo2 != null) {
					displayName = mSimInfo2.mDisplayName;
				}
			}
		}
		// Null for an unknown slot, an empty slot, or a name that is still null after the reread.
		return displayName;
	}

}
