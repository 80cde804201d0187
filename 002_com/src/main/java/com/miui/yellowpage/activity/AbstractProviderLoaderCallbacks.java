/*
 * Turns a JSON string handed to the loader into a ShortcutResult holding a title, picture URL and
 * launch intent, then passes the finished result to the ResultCallback set through
 * setLoadedListener. createEmptyResult supplies the ShortcutResult that fetchData fills in, and
 * buildResult keeps only the newest result.
 */
package com.miui.yellowpage.activity;

import android.content.Context;
import android.content.Loader;

import com.miui.yellowpage.base.model.Module;
import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractProviderLoaderCallbacks implements ResultLoaderCallbacks{
	// 数据加载成功之后
	private ResultCallback loadedListener;
	private Context mContext;
	
	public AbstractProviderLoaderCallbacks(Context context){
		mContext=context;
	}
	
	public void setLoadedListener(ResultCallback loadedListener) {
		this.loadedListener = loadedListener;
	}
	
	 @Override
	 public BaseResult fetchData(int id, Object data, BaseResult result) throws JSONException {
		 // The cast relies on result coming from createEmptyResult; when data is null the empty
		 // result is returned unchanged.
		 ShortcutResult shortcutResult=(ShortcutResult)result;
        if(data != null) {
            JSONObject json = new JSONObject((String)data);
            // getString throws JSONException if "title" or "pic" is absent, so fetchData fails
            // before any intent is resolved.
            shortcutResult.mTitle = json.getString("title");
            shortcutResult.url = json.getString("pic");
            // The same string is parsed a second time as a Module; its actions decide the intent,
            // and without a module mIntent is null.
            Module module= Module.fromJson(mContext, (String)data);
            if(module!=null){            	
            	shortcutResult.mIntent=Module.findResolvableIntent(mContext, module.getActions());
            }else{
            	shortcutResult.mIntent=null;
            }
        }

        return shortcutResult;
    }
    
    @Override
    public BaseResult createEmptyResult() {
        return new ShortcutResult();
    }
    @Override
    public BaseResult buildResult(int id, BaseResult old, BaseResult newest, boolean cleanUp) {
        // The old result is discarded, so each load replaces the previous one.
        return newest;
    }
    @Override
    public LoadingListener getLoadingListener() {
        return null;
    }
    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }
	@Override
	public void onLoadFinished(Loader<BaseResult> loader, BaseResult result) {
		// Without a listener the loaded result is dropped.
		if(loadedListener!=null){
			ShortcutResult shortcutResult=(ShortcutResult)result;
			loadedListener.onResult(shortcutResult);
		}
		
	}
}
