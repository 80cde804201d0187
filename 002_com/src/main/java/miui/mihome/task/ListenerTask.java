/*
 * Fans out each AsyncTask stage callback to the registered TaskListeners, in the order they were
 * added, on the thread AsyncTask uses for that stage. Each task also carries a string id that
 * alone decides equals and hashCode, so stacks such as BoundedJobStack treat tasks with the same
 * id as one.
 */
package miui.mihome.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private List<TaskListener<Params, Progress, Result>> listeners = new ArrayList<TaskListener<Params, Progress, Result>>();
    /**
     * Uses the inherited identity hash, because this class's own hashCode depends on this field.
     */
    private String mId = Long.toString(ListenerTask.super.hashCode());

    public void addListener(TaskListener<Params, Progress, Result> listener) {
        // Null listeners are skipped, so the callback loops never meet one.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        synchronized (listeners) {
            for (TaskListener<Params, Progress, Result> l : listeners) {
                l.onPreExecute();
            }
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        synchronized (listeners) {
            for (TaskListener<Params, Progress, Result> l : listeners) {
                l.onPostExecute(result);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        synchronized (listeners) {
            for (TaskListener<Params, Progress, Result> l : listeners) {
                l.onProgressUpdate(values);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        synchronized (listeners) {
            for (TaskListener<Params, Progress, Result> l : listeners) {
                l.onCancelled();
            }
        }
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object o) {
        if (o instanceof ListenerTask) {
            // Compares through getId, so a subclass that overrides getId supplies its own id.
            return mId.equals(((ListenerTask) o).getId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }
}
