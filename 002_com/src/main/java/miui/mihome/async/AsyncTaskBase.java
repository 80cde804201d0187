package miui.mihome.async;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * An AsyncTask whose steps are told to the observers added to it. A task that finds an
 * equivalent one already running (hasEquivalentRunningTasks) cancels itself before its work, so
 * its observers hear onCancelled instead of a result.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final List<AsyncTaskObserver<Params, Progress, Result>> mObservers =
            new ArrayList<AsyncTaskObserver<Params, Progress, Result>>();

    public void addObserver(AsyncTaskObserver<Params, Progress, Result> observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(AsyncTaskObserver<Params, Progress, Result> observer) {
        mObservers.remove(observer);
    }

    /** True when the same work is already running, and this task need not run. */
    protected boolean hasEquivalentRunningTasks() {
        return false;
    }

    @Override
    protected void onPreExecute() {
        if (hasEquivalentRunningTasks()) {
            cancel(false);
            return;
        }
        for (AsyncTaskObserver<Params, Progress, Result> observer : new ArrayList<>(mObservers)) {
            observer.onPreExecute();
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        for (AsyncTaskObserver<Params, Progress, Result> observer : new ArrayList<>(mObservers)) {
            observer.onProgressUpdate(values);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        for (AsyncTaskObserver<Params, Progress, Result> observer : new ArrayList<>(mObservers)) {
            observer.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        for (AsyncTaskObserver<Params, Progress, Result> observer : new ArrayList<>(mObservers)) {
            observer.onCancelled();
        }
    }
}
