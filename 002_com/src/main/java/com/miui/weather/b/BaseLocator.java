/*
 * Runs one location attempt on a Handler's looper and hands the outcome to a subclass through
 * handleLocation. It is its own LocationCallback, so Baidu, the system provider and test locating
 * all report back into it. The stopped flag is set by stop and never cleared in this code. Once a
 * result has been taken, messages 1 and 2 therefore do nothing, while messages 3 and 4 still act.
 */
package com.miui.weather.b;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xiaomi.common.library.thread.ThreadPool;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Message 1 starts Baidu, and a Baidu failure falls back to the Android network provider. The
 * first position received stops both providers and goes to handleLocation on a pool thread.
 * Message 2 delivers null unless stopped, message 3 delivers null in every case, and message 4
 * starts test locating.
 */
public abstract class BaseLocator extends Handler
        implements LocationCallback
{
    /**
     * Atomic because stop can run on provider callback threads while handleMessage reads the flag
     * on the looper.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    private SystemLocationProvider systemProvider = new SystemLocationProvider();

    private BaiduLocator baiduLocator = new BaiduLocator();

    protected Context mContext = null;

    protected BaseLocator(Context context)
    {
        this.mContext = context;
    }

    /**
     * With a looper, messages and so the Baidu start run on that thread. The other constructor
     * uses the calling thread's looper.
     */
    protected BaseLocator(Context context, Looper looper)
    {
        super(looper);
        this.mContext = context;
    }

    /**
     * Called on a pool thread, not on the looper, with null when no position was obtained.
     */
    protected abstract void handleLocation(Location paramLocation);

    public void stop()
    {
        this.stopped.set(true);

        if (this.systemProvider != null) {
            this.systemProvider.stop();
        }
        if (this.baiduLocator != null)
            this.baiduLocator.stop();
    }

    /**
     * stop runs before the hand-off, so the system provider drops its callback and Baidu is
     * stopped before geocoding starts.
     */
    private void handleLocationResult(Location location)
    {
        Log.d("GetLocationBase", new StringBuilder("handleLocationResult() - location: ").append(location == null ? "null" : location.toString()).toString());

        stop();

        ThreadPool.runOnPool(new LocationTask(this, location));
    }

    private boolean isStopped()
    {
        return this.stopped.get();
    }

    @Override
    public void onLocationReceived(Location location)
    {
        Log.d("GetLocationBase", new StringBuilder("get location from Android provider: ").append(location == null ? "null" : "ok").toString());

        handleLocationResult(location);
    }

    @Override
    public void onLocationFailed()
    {
        Log.d("GetLocationBase", "onNotGetLocation: can not get location by baidu sdk, use android sdk");
        this.systemProvider.start(this.mContext, this);
    }

    protected void startTestLocation()
    {
        sendEmptyMessage(4);
    }

    protected void startLocating()
    {
        sendEmptyMessage(1);
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Message 1 is ignored after stop, so a start request never revives a finished attempt.
        if (msg.what == 1) {
            Log.d("GetLocationBase", "handle message: start to get location");

            if (!isStopped())
                this.baiduLocator.startBaidu(this.mContext, this);
        }
        else if (msg.what == 2) {
            if (!isStopped())
                handleLocationResult(null);
        }
        else if (msg.what == 3) {
            Log.d("GetLocationBase", "can not get location due to time out; notify caller");
            handleLocationResult(null);
        }
        else if ((msg.what == 4) &&
                (this.baiduLocator != null))
            this.baiduLocator.startTestLocation(this.mContext, this);
    }
}
