/*
 * Adds a task id that decides equality, plus a hook that lets a subclass cancel the task just
 * before it starts. onPreExecute first notifies listeners, then asks shouldCancel.
 */
package miui.mihome.task;

public abstract class CancelableTask<Params, Progress, Result> extends ListenerTask<Params, Progress, Result> {
    private String mId;

    public CancelableTask() {
        // The default id comes from ListenerTask.hashCode, which hashes ListenerTask's own id
        // string.
        mId = String.valueOf(CancelableTask.super.hashCode());
    }

    public CancelableTask(String id) {
        mId = id;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (shouldCancel()) {
            // Passing false cancels without interrupting a thread; AsyncTask then reports
            // onCancelled instead of onPostExecute.
            cancel(false);
        }
    }

    protected abstract boolean shouldCancel();

    @Override
    public boolean equals(Object o) {
        if (o instanceof CancelableTask<?, ?, ?>) {
            return mId.equals(((CancelableTask<?, ?, ?>) o).mId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

}
