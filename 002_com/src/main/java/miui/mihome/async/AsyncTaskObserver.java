package miui.mihome.async;

/**
 * Follows the steps of an AsyncTaskBase that it was added to, on the main thread.
 */
public interface AsyncTaskObserver<Params, Progress, Result> {
    void onPreExecute();

    void onProgressUpdate(Progress... values);

    void onPostExecute(Result result);

    void onCancelled();
}
