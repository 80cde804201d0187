/*
 * Loads service provider details through the LoaderCallbacks contract. createResult supplies an
 * empty ServiceProviderInfo, and parseResult fills it from a JSON string with a title, a picture
 * URL and a resolvable intent. onLoadFinished then passes the filled info to the registered
 * ProviderCallback. mergeResult keeps only the network result.
 */
package com.miui.yellowpage.activity;

import android.content.Context;
import android.content.Loader;

import com.miui.yellowpage.base.model.Module;
import com.miui.yellowpage.callback.LoadOptions;
import com.miui.yellowpage.callback.LoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceProviderLoaderCallback implements LoaderCallbacks {
    /**
     * This may be null, in which case onLoadFinished drops the result. setCallback must therefore
     * run before loading finishes if the info is to be received.
     */
    private ProviderCallback callback;
    private Context mContext;

    public ServiceProviderLoaderCallback(Context context) {
        this.mContext = context;
    }

    public void setCallback(ProviderCallback callback) {
        this.callback = callback;
    }

    @Override
    public LoadOptions createLoader() {
        return null;
    }

    @Override
    public BaseResult parseResult(int method, Object objResult, BaseResult resultData) {
        try {
            ServiceProviderInfo info = (ServiceProviderInfo) resultData;
            if (objResult != null) {
                JSONObject result = new JSONObject((String) objResult);
                // org.json's getString throws JSONException when "title" or "pic" is missing, so
                // both keys are required.
                info.mTitle = result.getString("title");
                info.imageUrl = result.getString("pic");
                // The same raw string is parsed again as a Module so its actions can be resolved
                // to an intent. When no module is produced, mIntent is cleared to null.
                Module module = Module.fromJson(this.mContext.getApplicationContext(), (String) objResult);
                if (module != null) {
                    info.mIntent = Module.findResolvableIntent(this.mContext.getApplicationContext(), module.getActions());
                } else {
                    info.mIntent = null;
                }
            }
            return info;
        } catch (JSONException e) {
            // the interface declares no checked exception, so pass it on unchecked
            throw sneakyThrow(e);
        }
    }

    @Override
    public BaseResult createResult() {
        return new ServiceProviderInfo();
    }

    @Override
    public BaseResult mergeResult(int method, BaseResult cachedData, BaseResult networkData, boolean cacheDataIsValid) {
        // Cached data and its validity flag are ignored, and the network result is returned as is.
        return networkData;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        if (this.callback != null) {
            this.callback.bindProviderInfo((ServiceProviderInfo) data);
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    /**
     * The unchecked cast lets a checked exception leave a method that declares none. The
     * RuntimeException return type only exists so callers can write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
