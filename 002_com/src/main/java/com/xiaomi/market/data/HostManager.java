/*
 * Singleton that, once started, listens for connectivity broadcasts and runs a HostInitTask
 * thread. It fetches per-network host lists from the bucket endpoint so that HostManager$HOST
 * holds ranked alternative hosts. updateHosts parses the response, hands each network's host
 * arrays to the matching HOST constants and stores an ISP summary string, while shouldUpdateHosts
 * decides when a refresh is due. expandUrlHosts turns one URL into candidates across the known
 * hosts, and reportFailure passes a failed URL's host to handleFail. init must run before
 * getInstance, which otherwise returns null.
 */
package com.xiaomi.market.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.model.BucketRequest;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;
import com.xiaomi.market.model.RequestParams;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostManager {
	private static HostManager instance;

	static Context mContext;

	private BroadcastReceiver networkReceiver = new HostRefreshReceiver(this);

	private SharedPreferences prefs;

	private boolean started = false;

	private String lastBssid;

	private HostManager(Context context) {
		mContext = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	@Override
	protected void finalize() {
		mContext.unregisterReceiver(this.networkReceiver);
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new HostManager(context);
		}
	}

	/**
	 * 启动任务
	 */
	public void start() {
		// The started flag makes repeat calls do nothing, so the receiver is registered once per
		// instance.
		if (!this.started) {
			this.started = true;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(this.networkReceiver, intentFilter);
			Thread hostInitThread = new Thread(new HostInitTask(this));
			hostInitThread.start();
		}
	}

	public static HostManager getInstance() {
		return instance;
	}

	/**
	 * 从网络中更新hosts
	 */
	final void updateHosts(int network) {
		if (MarketUtils.DEBUG) {
			Log.d("MarketHostManager", "update hosts");
		}
		String HOSTS_API_URL = System.getProperty("market.server", "http://api.chat.example") + "/v2/user/%s/network/bucket";
		// The %s slot is filled with "0". The request is a GET with uuid and type parameters,
		// where type is wifi for network 0 and wap otherwise.
		String hostsApiUrl = String.format(HOSTS_API_URL, "0");
		BucketRequest connection = new BucketRequest(hostsApiUrl);
		connection.setNeedDeviceParams(false);
		connection.setUseGet(true);
		connection.setNeedBaseParams(false);
		RequestParams requestParams = new RequestParams(connection);
		requestParams.put("uuid", "0");
		requestParams.put("type", network == 0 ? "wifi"
				: "wap");

		if (connection.requestJSON() != Connection.NetworkError.OK) {
			Log.e("MarketHostManager", "network error while updating hosts");
			return;
		}

		JSONObject bucketsJson = connection.getResponse();
		try {
			if (bucketsJson == null) {
				Log.e("MarketHostManager", "json error while updating hosts");
				return;
			}
			if (!"ok".equalsIgnoreCase(bucketsJson.optString("S"))
					|| bucketsJson.optJSONObject("R") == null) {
				Log.e("MarketHostManager", "json error while updating hosts");
				return;
			}
			// getJSONObject throws if R lacks the wifi or wap object, and getString or getInt
			// throw for missing ISP fields. In those cases the catch logs the error and the
			// timestamp below is not written.
			JSONObject bucketsJson2 = bucketsJson.getJSONObject("R");
			saveHosts(
					bucketsJson2.getJSONObject((network == 0 ? "wifi"
							: "wap")), network);
			saveIspData(bucketsJson2, network);
			// Only mobile refreshes record a time, because shouldUpdateHosts throttles network 1
			// by it; Wi-Fi refreshes are keyed on BSSID instead.
			if (network == 1) {
				prefs.edit()
						.putLong("market_pref_last_get_host",
								System.currentTimeMillis()).commit();
			}
		} catch (JSONException e) {
			Log.e("MarketHostManager", "json error while updating hosts");
		}
	}

	/**
	 * 保存ISP数据
	 * 
	 * @param bucketsJson
	 *            (R)
	 * @throws JSONException
	 */
	private void saveIspData(JSONObject bucketsJson, int network)
			throws JSONException {

		// Joins the six fields with underscores in this order, with tid last as a decimal integer.
		// Network 1 writes to market_pref_isp_data and any other value writes to
		// market_pref_isp_wifi.
		String ispData = String.format("%s_%s_%s_%s_%s_%d",
				bucketsJson.getString("isp"),
				bucketsJson.getString("province"),
				bucketsJson.getString("city"),
				bucketsJson.getString("country"),
				bucketsJson.getString("ip"),
				Integer.valueOf(bucketsJson.getInt("tid")));
		String ispKey = (network == 1 ? "market_pref_isp_data"
				: "market_pref_isp_wifi");
		prefs.edit().putString(ispKey, ispData).commit();
	}

	/**
	 * save hosts
	 * 
	 * @param bucketsJson
	 *            (R/wap or wifi)
	 * @throws JSONException
	 */
	private void saveHosts(JSONObject bucketsJson, int net)
			throws JSONException {
		if (bucketsJson == null)
			return;
		JSONArray apiHostsWifi;
		HostManager$HOST[] allHosts = HostManager$HOST.values();
		int count = allHosts.length;

		for (int index = 0; index < count; ++index) {
			HostManager$HOST hosts = allHosts[index];
			if (hosts.mNetwork == net
			        && (apiHostsWifi = bucketsJson.optJSONArray(hosts.mBucketName)) != null
			        && apiHostsWifi.length() > 0) {
				Map<String, Integer> apiHoustMap = new HashMap<String, Integer>(
				        apiHostsWifi.length());

				// Each host except the last gets its array index as its rank, and the last gets
				// 2147483646. For example, ["a","b","c"] gives a:0, b:1, c:2147483646, and a
				// one-element array gives only that host, at 2147483646. A repeated name keeps the
				// rank of its last position.
				for (int i = 0; i < apiHostsWifi.length() - 1; ++i) {
					apiHoustMap.put(apiHostsWifi.getString(i), i);
				}
				apiHoustMap.put(
				        apiHostsWifi.getString(apiHostsWifi.length() - 1),
				        2147483646);
				if (!apiHoustMap.isEmpty()) {
					hosts.updateHosts(apiHoustMap);
				}
			}
		}
	}

	public ArrayList<String> expandUrlHosts(String url) {
		ArrayList<String> urls = new ArrayList<String>();
		String host;
		try {
			host = URI.create(url).getHost();
		} catch (IllegalArgumentException e) {
			host = null;
			Log.e("MarketHostManager", "handle fail error : " + url);
		}

		if (TextUtils.isEmpty(host)) {
			urls.add(url);
		} else {
			// Only a host equal to some constant's default host on the current network expands.
			// Any other host, a parse failure or being offline returns just the original URL.
			HostManager$HOST hosts = HostManager$HOST.getHostByDefault(host);
			if (hosts == null) {
				urls.add(url);
			} else {

				List<Entry<String, Integer>> hostList = new ArrayList<Entry<String, Integer>>(
						hosts.mHosts.entrySet());
				// The candidate order comes from EntryValueComparator applied to the host-to-rank
				// entries.
				Collections.sort(hostList,
						new EntryValueComparator(this));

				Iterator<Entry<String, Integer>> itor = hostList.iterator();
				String newUrl;
				while (itor.hasNext()) {
					Entry<String, Integer> item = itor.next();
					// replaceFirst treats host as a regular expression and replaces its first
					// match. The default host is always one of the entries, so the list includes a
					// URL for it.
					newUrl = url.replaceFirst(host, item.getKey());
					urls.add(newUrl);
				}
			}

			return urls;
		}

		return urls;
	}

	/**
	 * 上报失败url对应的server
	 */
	public void reportFailure(String url) {
		String host;
		try {
			host = URI.create(url).getHost();
		} catch (IllegalArgumentException e) {
			host = null;
			Log.e("MarketHostManager", "handle fail error : " + url);
		}

		// URLs that cannot be parsed or have no host are ignored. Otherwise handleFail bumps the
		// host in each HOST constant where its rank is between 0 and 2147483645.
		if (!TextUtils.isEmpty(host)) {
			HostManager$HOST.handleFail(host);
		}

	}

	public void clearAllHosts() {
		HostManager$HOST.clearAllHosts();
	}

	static int getNetworkType() {
		// Returns 0 for Wi-Fi, 1 for any other connection and -1 when disconnected.
		// HostManager$HOST matches these codes against mNetwork.
		return (MarketUtils.isConnected() ? (MarketUtils.isWifiConnected() ? 0
				: 1) : -1);
	}

	final boolean shouldUpdateHosts(int network) {
		if (network == -1) {
			return false;
		} else {
			if (network == 0) {
				WifiManager wifiManager = (WifiManager) mContext
						.getSystemService(Context.WIFI_SERVICE);
				// An empty BSSID, or the same BSSID as the previous call, means no refresh. A new
				// BSSID is recorded as soon as this returns true, whatever the later fetch does.
				String currentBssid = wifiManager.getConnectionInfo().getBSSID();
				if (TextUtils.isEmpty(currentBssid)) {
					return false;
				}

				if (!TextUtils.isEmpty(this.lastBssid)
						&& TextUtils.equals(currentBssid, this.lastBssid)) {
					return false;
				}

				this.lastBssid = currentBssid;
			} else {
				if (network == 1) {
					long lastGetHostTime = prefs.getLong(
							"market_pref_last_get_host", 0L);
					// 86,400,000 ms is one day. The default of 0 means a device that never stored
					// the time gets true.
					return System.currentTimeMillis() - lastGetHostTime > 86400000L;
				}

				return false;
			}

			return true;
		}
	}
}
