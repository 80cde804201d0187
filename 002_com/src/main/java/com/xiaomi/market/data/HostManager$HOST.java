/*
 * Keeps, for each pairing of service (API or file) and network type (0 or 1), a map from candidate
 * host name to an integer rank. Each map is persisted in a SharedPreferences file named after its
 * enum constant. Lookups pick the constant that matches the current network from
 * HostManager.getNetworkType. Server updates replace the host set but keep existing ranks, and
 * failures raise a host's rank in every constant that lists it. The default host is always in the
 * map, at -1 when the constant prefers it and at 2147483646 otherwise.
 */
package com.xiaomi.market.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

enum HostManager$HOST {
	HOST_API_WIFI("market.xiaomi.com", "market.example", 0, false), 
	HOST_FILE_WIFI(
			"market.xiaomi.com", "file.market.example", 0, true), 
	HOST_API_DATA(
			"market.xiaomi.com", "market.example", 1, false), 
	HOST_FILE_DATA("market.xiaomi.com",
			"file.market.example", 1, true);

	/**
	 * Replaced wholesale by updateHosts and initHostsHashMap rather than edited in place;
	 * handleFail is the exception and changes single entries.
	 */
	ConcurrentHashMap<String, Integer> mHosts;
	String mBucketName;
	private String mDefaultHost;
	private String mPrefName;
	int mNetwork;
	private boolean mPreferDefault;

	private HostManager$HOST(String bucketName, String defaultHost, int network, boolean preferDefault) {
		this.mHosts = new ConcurrentHashMap();
		this.mBucketName = bucketName;
		this.mDefaultHost = defaultHost;
		// This is the constant's name, for example HOST_API_WIFI, because toString is not
		// overridden here. Each constant therefore has its own preferences file.
		this.mPrefName = this.toString();
		this.mNetwork = network;
		this.mPreferDefault = preferDefault;
		if (this.mPreferDefault) {
			this.mHosts.put(this.mDefaultHost, Integer.valueOf(-1));
		} else {
			this.mHosts.put(this.mDefaultHost, Integer.valueOf(2147483646));
		}

	}

	public static HostManager$HOST getHostByDefault(String defaultHost) {
		int network = HostManager.getNetworkType();
		if (network == -1) {
			return null;
		} else {
			// Being disconnected (-1), or finding no constant with this default host on the
			// current network, yields null.
			HostManager$HOST[] allHosts = values();
			int count = allHosts.length;

			for (int index = 0; index < count; ++index) {
				HostManager$HOST host = allHosts[index];
				if (TextUtils.equals(host.mDefaultHost, defaultHost) && host.mNetwork == network) {
					return host;
				}
			}

			return null;
		}
	}

	public static HostManager$HOST getHostByBucket(String bucket) {
		int network = HostManager.getNetworkType();
		if (network == -1) {
			return null;
		} else {
			HostManager$HOST[] allHosts = values();
			int count = allHosts.length;

			// All four constants share one bucket name, so the first match in declaration order
			// wins: the API constant for the current network.
			for (int index = 0; index < count; ++index) {
				HostManager$HOST host = allHosts[index];
				if (TextUtils.equals(host.mBucketName, bucket) && host.mNetwork == network) {
					return host;
				}
			}

			return null;
		}
	}

	public static void handleFail(String host) {
		HostManager$HOST[] allHosts = values();
		int count = allHosts.length;

		for (int index = 0; index < count; ++index) {
			HostManager$HOST serverHost = allHosts[index];
			Integer hostIndex = (Integer) serverHost.mHosts.get(host);
			// Ranks from 0 to 2147483645 go up by one, for example 3 becomes 4. Entries at -1 or
			// 2147483646 are left alone, so the increment cannot overflow and a default pinned at
			// -1 stays there.
			if (hostIndex != null && hostIndex.intValue() < 2147483646 && hostIndex.intValue() > -1) {
				serverHost.mHosts.put(host, Integer.valueOf(hostIndex.intValue() + 1));
				serverHost.saveHosts();
			}
		}

	}

	public void updateHosts(Map<String, Integer> hosts) {
		if (hosts != null && !hosts.isEmpty()) {
			ConcurrentHashMap newHosts = new ConcurrentHashMap(hosts);
			if (!newHosts.containsKey(this.mDefaultHost)) {
				if (this.mPreferDefault) {
					newHosts.put(this.mDefaultHost, Integer.valueOf(-1));
				} else {
					newHosts.put(this.mDefaultHost, Integer.valueOf(2147483646));
				}
			}

			// Hosts already known keep their current rank, so ranks raised by handleFail survive a
			// refresh. Hosts absent from the new map are dropped.
			Iterator iterator = this.mHosts.keySet().iterator();

			while (iterator.hasNext()) {
				String oldHost = (String) iterator.next();
				if (newHosts.containsKey(oldHost)) {
					newHosts.put(oldHost, this.mHosts.get(oldHost));
				}
			}

			this.mHosts = newHosts;
			this.saveHosts();
			if (MarketUtils.DEBUG) {
				Log.d("MarketHostManager", "host changed for " + this.toString() + "\n" + this.dumpHosts());
			}

		}
	}

	private void saveHosts() {
		Editor editor = HostManager.mContext.getSharedPreferences(this.mPrefName, Context.MODE_PRIVATE).edit();
		// Clearing first means hosts no longer in the map also disappear from the file. commit
		// writes synchronously.
		editor.clear();
		Iterator iterator = this.mHosts.entrySet().iterator();

		while (iterator.hasNext()) {
			Entry<String, Integer> host = (Entry) iterator.next();
			editor.putInt((String) host.getKey(), ((Integer) host.getValue()).intValue());
		}

		editor.commit();
	}

	private void clearPrefs() {
		HostManager.mContext.getSharedPreferences(this.mPrefName, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void clearAllHosts() {
		HostManager$HOST[] allHosts = values();
		int count = allHosts.length;

		for (int index = 0; index < count; ++index) {
			HostManager$HOST host = allHosts[index];
			host.clearPrefs();
		}

	}

	public void initHostsHashMap() {
		SharedPreferences apiMarketTest = HostManager.mContext.getSharedPreferences(this.mPrefName, Context.MODE_PRIVATE);
		if (apiMarketTest != null) {
			Map<String, ?> hostMap = apiMarketTest.getAll();
			// An empty or missing file leaves the constructor's map in place, and that map holds
			// only the default host.
			if (hostMap != null && hostMap.size() > 0) {
				ConcurrentHashMap<String, Integer> newHosts = new ConcurrentHashMap<String, Integer>();
				Iterator entry = hostMap.entrySet().iterator();

				while (entry.hasNext()) {
					Entry<String, ? extends Object> entry2 = (Entry) entry.next();
					newHosts.put((String) entry2.getKey(), (Integer) entry2.getValue());
				}

				if (!newHosts.containsKey(this.mDefaultHost)) {
					if (this.mPreferDefault) {
						newHosts.put(this.mDefaultHost, Integer.valueOf(-1));
					} else {
						newHosts.put(this.mDefaultHost,
								Integer.valueOf(2147483646));
					}
				}
				this.mHosts = newHosts;
			}
		}

	}

	private String dumpHosts() {
		StringBuilder sb = new StringBuilder();
		Iterator iterator = this.mHosts.entrySet().iterator();

		while (iterator.hasNext()) {
			Entry<String, Integer> entry = (Entry) iterator.next();
			sb.append("  ").append((String) entry.getKey()).append(":").append(entry.getValue()).append("\n");
		}

		return sb.toString();
	}
}
