/*
 * Base Android Loader that runs an ordered queue of AsyncTasks, a local database task and then a
 * server task, and keeps the last result. forceLoad rebuilds the queue through addTasks, which
 * subclasses shape by overriding createLocalTask and createRemoteTask, and executeNextTask starts
 * the first non-null task in queue order. loadLocal and loadRemote decide which tasks are queued,
 * and reload sets loadLocal before forcing a load. onStartLoading redelivers a copy of any held
 * result and only starts a new load when none is in progress and either no result is held or the
 * content has changed.
 */
package com.xiaomi.market.loader;

import android.content.Context;
import android.content.Loader;
import android.os.AsyncTask;

import com.xiaomi.market.data.LocalAppCallback;
import com.xiaomi.market.data.Copyable;
import com.xiaomi.market.device.CollectionUtils;
import com.xiaomi.market.device.MarketUtils;

import java.util.ArrayList;

public abstract class AsyncLoader<T extends Copyable> extends Loader<T> {
    protected volatile boolean mIsLoading = false;
    protected boolean loadLocal = true;
    protected boolean loadRemote = true;
    protected boolean useCache = true;
    protected T result;
    LocalAppCallback resultListener;
    boolean dataValid = false;

    private ArrayList<AsyncTask<Void, Void, T>> tasks;
    private int taskIndex;

    public AsyncLoader(Context context){
        super(context);
        tasks = CollectionUtils.newArrayList();
        taskIndex = 0;
    }

    /**
     * Ignored while a load runs. The flag replaces loadLocal, so reload(false) queues only the
     * remote task, and that setting stays in place for later loads.
     */
    public void reload(boolean cache){
        if(!isLoading()){
            loadLocal = cache;
            forceLoad();
        }
    }

    public void reload(){
        reload(false);
    }

    public void setLoadLocal(boolean load){
        loadLocal = load;
    }

    public void setLoadRemote(boolean load){
        loadRemote = load;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Reports the current validity and loading state to the new listener at once, so it does not
     * have to wait for the next update.
     */
    public void setResultListener(LocalAppCallback listener){
        resultListener = listener;
        if(listener != null) {
            listener.onLoadUpdate(hasValidResult(), mIsLoading);
        }
    }

    public void setLoadingView(LocalAppCallback listener) {
        setResultListener(listener);
    }

    @Override
    protected void onStartLoading(){
        if(this.result != null){
            deliverResult((T)this.result.copy());
        }
        if(mIsLoading || (this.result!=null && !takeContentChanged())){
            // already loading, or the cached result is still current
            return;
        }
        forceLoad();
    }

    @Override
    protected void onForceLoad(){
        tasks.clear();
        taskIndex = 0;
        addTasks(tasks);
        executeNextTask();
    }

    protected void addTasks(ArrayList<AsyncTask<Void, Void, T>> tasks){
        if (loadLocal) {
            LocalDbLoader loader = createLocalTask();
            if (loader != null) {
                tasks.add((AsyncTask) loader);
            }
        }
        if (loadRemote) {
            ServerLoadTask loader = createRemoteTask();
            if (loader != null) {
                tasks.add((AsyncTask) loader);
            }
        }

    }

    protected void executeNextTask() {
        AsyncTask<Void, Void, T> task = null;
        // Advances taskIndex past null entries. Each call starts at most one task, and once the
        // index reaches the end nothing runs.
        while (hasPendingTask()) {
            task = tasks.get(taskIndex);
            taskIndex ++;
            if (task != null) {
                break;
            }
        }
        if (task != null) {
            MarketUtils.executeTask(task, new Void[0]);
        }
    }

    protected boolean hasPendingTask(){
        return taskIndex < tasks.size();
    }

    protected LocalDbLoader createLocalTask(){
        return null;
    }

    protected ServerLoadTask createRemoteTask(){
        return null;
    }

    protected boolean hasValidResult(){
        return result != null && dataValid;
    }
}
