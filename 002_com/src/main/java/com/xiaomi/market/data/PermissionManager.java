/*
 * Singleton that builds permission and permission-group tables from parallel string-array
 * resources, then sorts a list of permission indexes into display groups. loadPermissions fills
 * indexToKey and permissionsByKey and tags risky permissions, and loadPermissionGroups fills
 * groupsByKey. groupPermissions reads all three maps, so both loads must have run before it gives
 * full results. loadAsync starts PermissionLoadTask on a new thread, and init must be called
 * before getInstance.
 */
package com.xiaomi.market.data;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.miui.selterix.R;
import com.xiaomi.market.model.KeyLabel;
import com.xiaomi.market.model.PermissionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PermissionManager {
	private static PermissionManager instance;
	/**
	 * 1-based: array position i is stored under i + 1, and groupPermissions looks its indexes up
	 * here.
	 */
	private SparseArray<String> indexToKey;
	static String moneyGroupKey;
	static String privacyGroupKey;
	static String securityGroupKey;
	static String groupDangrous;
	static String groupFirst;
	static String groupNormal;
	Context mContext;
	private HashMap<String, PermissionInfo> permissionsByKey;
	private HashMap<String, KeyLabel> groupsByKey;

	private PermissionManager(Context context) {
		this.mContext = context;
		this.indexToKey = new SparseArray();
		this.permissionsByKey = new HashMap();
		this.groupsByKey = new HashMap();
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new PermissionManager(context);
		}

	}

	public void loadAsync() {
		new Thread(new PermissionLoadTask(this)).start();
	}

	public static PermissionManager getInstance() {
		return instance;
	}

	final void loadPermissions() {
		String[] key = this.mContext.getResources().getStringArray(
				R.array.market_permission_key);
		String[] label = this.mContext.getResources().getStringArray(
				R.array.market_permission_label);
		String[] description = this.mContext.getResources().getStringArray(
				R.array.market_permission_description);
		String[] groups = this.mContext.getResources().getStringArray(
				R.array.market_permission_group_map);
		String[] protectionLevels = this.mContext.getResources()
				.getStringArray(R.array.market_permission_protectionLevel);
		String[] risk_money = this.mContext.getResources().getStringArray(
				R.array.market_permission_risk_money);
		String[] risk_privacy = this.mContext.getResources().getStringArray(
				R.array.market_permission_risk_privacy);
		String[] risk_security = this.mContext.getResources().getStringArray(
				R.array.market_permission_risk_security);

		int i;
		PermissionInfo info;
		// The other arrays are read at the same position as key, so each needs at least key.length
		// entries; otherwise an ArrayIndexOutOfBoundsException ends the load.
		for (i = 0; i < key.length; ++i) {
			info = new PermissionInfo();
			info.mKey = key[i].trim();
			info.mLabel = label[i].trim();
			info.mValue = description[i].trim();
			info.mGroup = groups[i].trim();
			info.mProtectionLevel = protectionLevels[i].trim();
			info.mRiskType = 0;
			this.indexToKey.put(i + 1, info.mKey);
			this.permissionsByKey.put(info.mKey, info);
		}

		// Risk lists apply in the order money (1), privacy (3), security (2). A key that appears
		// in several lists keeps the last type applied, and unknown keys are skipped.
		String[] riskKeys = risk_money;
		int riskCount = risk_money.length;

		for (i = 0; i < riskCount; ++i) {
			String riskKey = riskKeys[i];
			info = this.permissionsByKey.get(riskKey.trim());
			if (info != null) {
				info.mRiskType = 1;
			}
		}

		riskKeys = risk_privacy;
		riskCount = risk_privacy.length;

		for (i = 0; i < riskCount; ++i) {
			String riskKey = riskKeys[i];
			info = this.permissionsByKey.get(riskKey.trim());
			if (info != null) {
				info.mRiskType = 3;
			}
		}

		riskKeys = risk_security;
		riskCount = risk_security.length;

		for (i = 0; i < riskCount; ++i) {
			String riskKey = riskKeys[i];
			info = this.permissionsByKey.get(riskKey.trim());
			if (info != null) {
				info.mRiskType = 2;
			}
		}

	}

	final void loadPermissionGroups() {
		String[] key = this.mContext.getResources().getStringArray(
				R.array.market_permission_group_key);
		String[] label = this.mContext.getResources().getStringArray(
				R.array.market_permission_group_label);
		String[] description = this.mContext.getResources().getStringArray(
				R.array.market_permission_group_description);

		for (int i = 0; i < key.length; ++i) {
			KeyLabel info = new KeyLabel();
			// Group keys are trimmed the same way as PermissionInfo.mGroup, so the lookup in
			// groupPermissions compares trimmed strings.
			info.mKey = key[i].trim();
			info.mLabel = label[i].trim();
			info.mValue = description[i].trim();
			this.groupsByKey.put(info.mKey, info);
		}

	}

	public LocalAppLists groupPermissions(ArrayList<Integer> permissionIndexes) {
		LocalAppLists result = new LocalAppLists();
		Iterator iterator = permissionIndexes.iterator();

		while (iterator.hasNext()) {
			Integer index = (Integer) iterator.next();
			PermissionInfo info = this.permissionsByKey.get(this.indexToKey
					.get(index.intValue()));
			// An index with no key, or a key with no info, is logged and skipped instead of
			// failing the whole list.
			if (info == null) {
				Log.e("MarketPermissionManager",
						"no permission exists for index : " + index);
			} else if (info.mRiskType != 0) {
				String key;
				switch (info.mRiskType) {
				case 1:
					key = moneyGroupKey;
					break;
				case 2:
					key = securityGroupKey;
					break;
				case 3:
					key = privacyGroupKey;
					break;
				default:
					continue;
				}

				// Each group's list is created the first time its key is seen, so packageNames
				// keeps groups in first-seen order. For example, a risk-type 2 permission followed
				// by a type 1 lists the security key before the money key.
				if (!result.appsByPackage.containsKey(key)) {
					result.packageNames.add(key);
					result.appsByPackage.put(key, new ArrayList());
				}

				result.appsByPackage.get(key).add(info);
			} else {
				// A non-risky permission whose group key is not in groupsByKey is dropped without
				// a log message.
				KeyLabel group = this.groupsByKey.get(info.mGroup);
				if (group != null) {
					if (!result.appsByInfo.containsKey(group)) {
						result.packageInfos.add(group);
						result.appsByInfo.put(group, new ArrayList());
					}

					result.appsByInfo.get(group).add(info);
				}
			}
		}

		return result;
	}
}
