/*
 * flushLogs runs on the worker; start and finish hooks default empty.
 */
package app.log;

public abstract class LogTask {
    public void onStart() {};
    public void onFinish() {};
    public abstract void flushLogs();
}
