/*
 * Background intent service that controls the mx id cache. A start action re-enables caching and
 * starts the file load. A stop action starts a save. Low memory saves, empties the map and
 * disables caching.
 */
package com.xiaomi.mms.data;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class MxIdCache$MxIdCacheService extends IntentService {
    public MxIdCache$MxIdCacheService() {
        super("MxIdCacheService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.xiaomi.mms.data.ACTION_START_MX_ID_CACHE_SERVICE".equals(action)) {
            Log.d("MxIdCache.RICH", "start mx id cache service");
            MxIdCache.cacheDisabled = false;
            MxIdCache.startLoadThread(this);

        } else if ("com.xiaomi.mms.data.ACTION_STOP_MX_ID_CACHE_SERVICE".equals(action)) {
            Log.d("MxIdCache.RICH", "stop cached mx ids");
            MxIdCache.startSaveThread(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MxIdCache.startSaveThread(this);
        // The map is cleared under the MxIdCache class lock, the same lock held by the cache's
        // synchronized accessors.
        synchronized(MxIdCache.class) {
            MxIdCache.map.clear();
        }
        MxIdCache.cacheDisabled = true;
    }
}
