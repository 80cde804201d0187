/*
 * Callbacks that ListenerTask relays from its AsyncTask stages to each registered listener.
 */
package miui.mihome.task;

public interface TaskListener<Params, Progress, Result> {
    public void onPreExecute();
    public void onPostExecute(Result result);
    public void onProgressUpdate(Progress... values);
    public void onCancelled();
}
