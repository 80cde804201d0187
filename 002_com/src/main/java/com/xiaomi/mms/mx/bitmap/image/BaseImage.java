/*
 * Base for serializable image descriptions that carry a remote key, an optional local key and a
 * target size. Subclasses supply the cache keys, a placeholder bitmap, loading from an ImageCache
 * and how the result is shown in an ImageView. A shared, synchronized URL-to-key map lets diskKey
 * reuse earlier conversions of the same URL.
 */
package com.xiaomi.mms.mx.bitmap.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.xiaomi.mms.mx.app.AppGlobals;
import com.xiaomi.mms.mx.cache.ImageCache;

import java.io.Serializable;

public abstract class BaseImage implements Serializable{
 
	/**
	 * serial UID
	 */
	private static final long serialVersionUID = 3517359851055246888L;
	
 
	protected String mRemoteKey = null;
	
    protected String   mLocalKey  = null;
 
    protected int      mWidth     = DEFAULT_IMG_WIDTH;
    protected int      mHeight    = DEFAULT_IMG_HEIGHT;
    
    /**
     * These are read once, when BaseImage is first loaded, so AppGlobals.init must have run before
     * then or both stay 0.
     */
    public static final int DEFAULT_IMG_WIDTH = AppGlobals.getDefaultImgWidth();
    public static final int DEFAULT_IMG_HEIGHT = AppGlobals.getDefaultImgHeight();
    
    protected static final LruCache<String, String> sUrl2keyMap = new OnlineDataLoadTask(1024 * 1024);
    
    abstract public String getMemCacheKey();
    
    abstract public String getDiskCacheKey();
    
    abstract public Bitmap getLoadingBitmap();
    
    abstract public Bitmap getBitmap(final ImageCache cache);
    
    abstract public void processImageView(final ImageView iv, Bitmap bitmap);
    
    /**
     * 异步加载的层级
     */
    abstract public int getAsyncLoadLevel();

	public BaseImage(String remoteKey, int width, int height) {
		this(remoteKey, null, width, height);
	}
	
	public BaseImage(String remoteKey,String localKey,int width, int height) {
		super();
		mLocalKey = localKey;
		mRemoteKey = remoteKey;
		mWidth = width;
		mHeight = height;
	}
	
	public void setLocalKey(String localKey) {
		mLocalKey = localKey;
	}
	
	protected static String diskKey(String url) {
        synchronized (sUrl2keyMap) {
    		if(url == null) {
    			throw(new RuntimeException("Null url passed in"));
    		}
            String key = sUrl2keyMap.get(url);
            
            if(key == null) {
            	key =  url.replaceAll("[.:/,%?&= ]", "+").replaceAll("[+]+","+");
            	sUrl2keyMap.put(url, key);
            }
            return key;
        }
	}
	public void setRemoteKey(String remoteKey) {
		mRemoteKey = remoteKey;
	}

	public String getLocalKey() {
		return mLocalKey;
	}

	public String getRemoteKey() {
		return mRemoteKey;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

}
