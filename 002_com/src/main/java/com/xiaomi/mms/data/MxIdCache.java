/*
 * Process-wide static cache that maps normalized phone addresses to mx id items, each holding a
 * capability value and an expiry time. queryMxId asks MxTaskService for fresh status when an entry
 * is absent, expired or lacks a usable capability. put, markOnline and markOffline update items
 * and notify the registered IdCallback listeners. Each entry is stored as one encrypted
 * "address=mid" line in a private file, and the file's MD5 is kept in the default shared
 * preferences.
 */
package com.xiaomi.mms.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.DebugException;
import com.xiaomi.mms.cache.IdCallback;
import com.xiaomi.mms.cache.StringCache;
import com.xiaomi.mms.transaction.MxTaskService;
import com.xiaomi.mms.utils.FixedSizeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ming.annotation.MiuiLiteHook;

import normerio.miui.telephony.PhoneNumberUtils;
import normerio.miui.util.CoderUtils;
import normerio.miui.util.IOUtils;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.CHANGE_CODE)
public class MxIdCache {
	static final Map<String, MxIdCacheItem> map = new FixedSizeMap<String, MxIdCacheItem>(300, 300);

    private static final List<IdCallback> listeners = new LinkedList<IdCallback>();

	/**
	 * loadState and stopping keep the load and save threads from being started twice; volatile
	 * keeps these flags visible across threads.
	 */
	static volatile boolean hasNewIds = false;
    static volatile boolean stopping = false;
    static volatile int loadState = 0;

	public static volatile boolean cacheDisabled = false;

	private MxIdCache() {
	}

	/**
	 * Expired entries are still returned, and a status query is also fired for them.
	 */
	public static synchronized MxIdCacheItem getMxId(Context ctx, String address) {
		return queryMxId(ctx, address, true);
	}

	static void startLoadThread(Context ctx) {
        // loadState is set to 1 before the thread starts, so a second call does not start another
        // thread; a disabled cache does not load.
        if (loadState == 0 && !cacheDisabled) {
            loadState = 1;
            new CacheInitThread(ctx).start();
        }
	}

	public static void startCacheService(Context ctx) {
		final Intent service = new Intent("com.xiaomi.mms.data.BROADCAST_START_MX_ID_CACHE_SERVICE");
		ctx.sendBroadcast(service);
	}

	/**
	 * Not synchronized itself; each entry goes through the synchronized putIfAbsent, so lookups
	 * can run between loaded lines.
	 */
	static void loadCacheFile(Context ctx) {
		String digest = null;
		FileInputStream in = null;
        InputStreamReader isReader = null;
		BufferedReader reader = null;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        digest = pref.getString("mx_id_cache_digest", null);
        File f = ctx.getFileStreamPath("mx_id_cache.dat");

        if (CommonConstants.IS_DEBUG) {
		Log.i("MxIdCache.RICH", "mxIdCacheFile = " + f.getPath());
        }

        // Without a stored digest the file cannot be verified, so any existing file is deleted
        // rather than read.
        if (TextUtils.isEmpty(digest)) {
            if (f.exists()) {
                f.delete();
            }
			pref.edit().remove("mx_id_cache.dat").commit();

        } else if (!f.exists() || !checkDigest(f, digest)) {
			Log.d("MxIdCache.RICH", "cache file does not exit, or invalid file");
			pref.edit().remove("mx_id_cache_digest").commit();

        } else {
            try {
				in = ctx.openFileInput("mx_id_cache.dat");
				isReader = new InputStreamReader(in);
				reader = new BufferedReader(isReader);
				String encrypted = null;
				while ((encrypted = reader.readLine()) != null) {
					String line = decryptLine(encrypted);
					if (!TextUtils.isEmpty(line)) {
						// A decrypted line must split into exactly two parts: "123=abc" gives
						// address 123 and id abc, while a line with no '=' or with two of them is
						// skipped.
						String[] ss = line.split("=");
						if (ss.length == 2) {
							// Loaded entries do not overwrite ones already put at runtime;
							// StringCache gets the reverse mapping from id to address.
							putIfAbsent(ss[0], ss[1]);
							StringCache.put(ss[1], ss[0]);
						}
					}
				}

            } catch (IOException e) {
                Log.d("MxIdCache.RICH", "load mxid failed:" + e.toString());
            } finally {
                IOUtils.closeQuietly(reader);
                IOUtils.closeQuietly(isReader);
                IOUtils.closeQuietly(in);
            }
        }
	}

	static synchronized void saveCacheFile(Context ctx) {
        // An empty map is not written, so the earlier file and digest are left in place.
        if (map.isEmpty() || ctx == null) {
			return;
		}
		FileOutputStream out = null;
        boolean failed = false;
        try {
			out = ctx.openFileOutput("mx_id_cache.dat", Context.MODE_PRIVATE);
			// Write
			for (Map.Entry<String, MxIdCacheItem> entry : map.entrySet()) {
				String addr = entry.getKey();
				MxIdCacheItem item = entry.getValue();
				if (item.mid != null) {
					String line = addr + "=" + item.mid;
					out.write(encryptLine(line).getBytes());
					out.write('\n');
				}
			}
        } catch (IOException e) {
            failed = true;
			Log.d("MxIdCache.RICH", "save mx ids failed: " + e.toString());
        } finally {
			IOUtils.closeQuietly(out);

            File f = ctx.getFileStreamPath("mx_id_cache.dat");
            // The digest is refreshed only after a write that threw no IOException, so a partly
            // written file keeps the old digest and fails the check on the next load.
            if (f.exists() && !failed) {
                String digest = CoderUtils.encodeMD5(f);
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
				pref.edit().putString("mx_id_cache_digest", digest).commit();
            }
		}
	}

	static void startSaveThread(Context ctx) {
        // stopping is set before the thread starts, so repeated stop requests start only one save
        // thread.
        if (!stopping && !cacheDisabled) {
            stopping = true;
            new CacheClearThread(ctx).start();
        }
	}

	/**
	 * Returns whatever getCachedItem gives, which may be an expired item. It also fires
	 * MxTaskService.queryStatus, without waiting, when the item is missing or expired or its
	 * capability is 0 or Integer.MIN_VALUE.
	 */
	public static synchronized MxIdCacheItem queryMxId(Context ctx, String addr, boolean allowExpiredItem) {
		addr = normalizeAddress(addr);
        MxIdCacheItem item = getCachedItem(addr, allowExpiredItem);
        if (CommonConstants.IS_DEBUG) {
		Log.i("MxIdCache.RICH", "getOrQuery   normalizedAddr = " + addr
			  + "     allowExpiredItem = " + allowExpiredItem + "    " + "cacheItem=" + item);
        }

		// query if valid item does not exist
        if (item == null || item.expireTime <= System.currentTimeMillis()
				|| item.capability == -2147483648L
				|| item.capability == 0L) {

            Log.i("MxIdCache.RICH", "getOrQuery   MxTaskService.queryStatus...  for  normalizedAddr=" + addr);
			MxTaskService.queryStatus(ctx, addr);
		}
		return item;
	}

	public static String normalizeAddress(String addr) {
		// normalized address
		String normalizedAddr;
		PhoneNumberUtils.PhoneNumber pn = PhoneNumberUtils.PhoneNumber.parse(addr);
		// The prefix is kept or stripped depending on whether the number parses as Chinese; pn is
		// recycled once its value is taken.
		normalizedAddr = pn.getNumberWithoutPrefix(!pn.isChineseNumber());
		pn.recycle();
		return normalizedAddr;
	}

	public static synchronized MxIdCacheItem getCachedMxId(String addr) {
		return getCachedItem(addr, false);
	}

	public static synchronized MxIdCacheItem getCachedItem(String addr, boolean allowExpiredItem) {
		String normalizedAddr = normalizeAddress(addr);
        if (CommonConstants.IS_DEBUG) {
            Log.i("MxIdCache.RICH", "get      address = " + addr + "      allowExpiredItem = " + allowExpiredItem);
            for (Map.Entry<String, MxIdCacheItem> ent : map.entrySet()) {
                Log.i("MxIdCache.RICH", "inMap ----------   get    " + ent.getKey() + " ====> " + ent.getValue().toString());
            }
        }
		MxIdCacheItem cacheItem = map.get(normalizedAddr);

        if (CommonConstants.IS_DEBUG) {
            if (cacheItem != null) {
			Log.i("MxIdCache.RICH", cacheItem.mid
                    + "   get      notExpire = " + (cacheItem.expireTime > System.currentTimeMillis()));
		} else {
			Log.i("MxIdCache.RICH", "get      cacheItem = " + cacheItem);
		}
        }
		// An item counts as expired when expireTime is at or before now; allowExpiredItem returns
		// it anyway.
		if (cacheItem != null && (cacheItem.expireTime > System.currentTimeMillis() || allowExpiredItem)) {
			return cacheItem;
		}
		return null;
	}

	public static synchronized void markOffline(String addr) {
		addr = normalizeAddress(addr);
		MxIdCacheItem item = map.get(addr);
		if (item == null || item.mid == null) {
			return;
		}
		// Listeners hear of the change only if the item had capability above 0 or had expired. The
		// item then gets capability 0, is marked valid and gets a new expiry.
		boolean notify = item.capability > 0 || item.expireTime <= System.currentTimeMillis();
		item.capability = 0;
		item.valid = true;
		item.refreshExpireTime();
        if (CommonConstants.IS_DEBUG) {
		Log.i("MxIdCache.RICH", "MxIdCache   offline     notify=" + notify + "      mStatusListener=" + listeners.size()
			  + "       mid = " + item.toString());
        }
		if (notify) {
			synchronized (listeners) {
				for (IdCallback lis : listeners) {
					lis.store(item.mid, addr);
				}
			}
		}
	}

	public static synchronized boolean markOnline(String addr, long capability, boolean accumulate) {
        if (CommonConstants.IS_DEBUG) {
		Log.i("MxIdCache.RICH", "MxIdCache   online     address=" + addr + "      capability=" + capability
			  + "      transientState=" + accumulate);
        }
		addr = normalizeAddress(addr);
		MxIdCacheItem item = map.get(addr);
		if (item == null || item.mid == null) {
			return false;
		}

		boolean notify = false;
		long prevCapability = item.capability;
		// With accumulate set, the bits are ORed: a previous 1 and a new 2 give 3, which counts as
		// a change and notifies. Without it, the value is replaced.
		item.capability = accumulate ? prevCapability | capability : capability;
		if (prevCapability != item.capability || item.expireTime <= System.currentTimeMillis()) {
			notify = true;
		}
		item.refreshExpireTime();
		// A non-accumulating update sets valid to false, so the call returns false; an
		// accumulating update leaves valid unchanged.
		if (!accumulate) {
			item.valid = accumulate;
		}

        if (CommonConstants.IS_DEBUG) {
		Log.i("MxIdCache.RICH", "MxIdCache   online     notify=" + notify + "      mStatusListener=" + listeners.size()
			  + "       mid = " + item.toString());
        }
		if (notify) {
			synchronized (listeners) {
				for (IdCallback lis : listeners) {
					lis.refresh(item.mid, addr);
				}
			}
		}
		return item.valid;
	}

	public static synchronized void put(String addr, String mxid) {
        if (CommonConstants.IS_DEBUG) {
        Log.i("MxIdCache.RICH", "put...  address=" + addr + "     mid=" + mxid, new DebugException());
        }

		addr = normalizeAddress(addr);
		MxIdCacheItem item = map.get(addr);
		boolean notify = false;
		// A new address is always stored, even with a null mxid, but listeners and hasNewIds fire
		// only for a non-null id.
		if (item == null) {
			item = new MxIdCacheItem(mxid);
			map.put(addr, item);
            if (null != mxid) {
			notify = true;
			hasNewIds = true;
		} else {
			notify = false;
		}
        } else {
            // For a known address, only the step from no id to an id notifies; swapping one id for
            // another updates quietly. The expiry is refreshed either way.
            if (item.mid == null && null != mxid) {
			notify = true;
			hasNewIds = true;
		}
			item.mid = mxid;
			// Always refresh cache
			item.refreshExpireTime();
        }
		if (notify) {
			synchronized (listeners) {
				for (IdCallback lis : listeners) {
					lis.put(item.mid, addr);
				}
			}
		}
	}

	/**
	 * Stores the address as given, without normalizing; its only caller passes keys read from the
	 * saved file, which were written from map keys.
	 */
	private static synchronized void putIfAbsent(String addr, String mxid) {
		MxIdCacheItem item = map.get(addr);
		if (item == null) {
			item = new MxIdCacheItem(mxid);
			map.put(addr, item);
		}
	}

	public static void addListener(IdCallback lis) {
		synchronized (listeners) {
			// Adding the same listener twice throws IllegalStateException, and so does removing
			// one that is not registered.
			if (listeners.contains(lis)) {
				throw new IllegalStateException("listener already added to cache");
			}
			listeners.add(lis);
		}
	}

	public static void removeListener(IdCallback lis) {
		synchronized (listeners) {
			int idx = listeners.indexOf(lis);
			if (idx < 0) {
				throw new IllegalStateException("listener not in cached");
			}
			listeners.remove(idx);
		}
	}

    private static boolean checkDigest(File file, String digest) {
        if (TextUtils.isEmpty(digest)) {
            return false;
        }
        String realDigest = CoderUtils.encodeMD5(file);
        return digest.equals(realDigest);
    }

    private static String encryptLine(String line) {
        return CoderUtils.base64AesEncode(line, "YOUR_AES_KEY_16B");
    }

    private static String decryptLine(String line) {
        return CoderUtils.base64AesDecode(line, "YOUR_AES_KEY_16B");
    }
}
