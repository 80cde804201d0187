/*
 * Runs jobs from a JobStack one at a time on an AsyncTask background thread, handing each accepted
 * job's result to the UI thread as a (job, result) progress pair. Set the stack before calling
 * addJob or starting the task. On an empty queue the worker blocks until addJob or stop notifies
 * it; with keepAlive set, it sleeps once and then exits.
 */
package miui.mihome.task;

import android.os.AsyncTask;
import android.util.Pair;

import com.xiaomi.common.library.utils.DeviceUtils;

public abstract class JobWorker<Job, JobResult> extends ListenerTask<Void, Pair<Job, JobResult>, Void> {
    private boolean keepAlive;
    private JobStack<Job> jobQueue;
    private long idleWaitMillis = 2000;
    /**
     * Empty array used only as the monitor shared by addJob, stop and the idle wait.
     */
    private byte[] lock = new byte[0];
    private volatile boolean stopped;
    
    static {
        // Runs once at class load and changes the default executor for every AsyncTask in the
        // process.
        if (DeviceUtils.useThreadPoolExecutor()) {
            AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }
    
    public void setJobQueue(JobStack<Job> jobQueue) {
        this.jobQueue = jobQueue;
    }
    
    public void addJob(Job job) {
        jobQueue.push(job);
        // Notifying under the monitor the worker checks the queue under means a push cannot fall
        // between its empty check and its wait.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public void stop() {
        stopped = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        Job job = null;
        boolean idled = false;
        while (!stopped) {
            job = jobQueue.isEmpty() ? null : jobQueue.pop();
            if (job != null) {
                if (accept(job)) {
                    JobResult result = processJob(job);
                    publishProgress(new Pair<Job, JobResult>(job, result));
                }
                // Called whether or not accept took the job.
                jobQueue.remove(job);
                idled = false;
            } else {
                // With keepAlive, the first empty poll sleeps idleWaitMillis (2000 ms), and a
                // second empty poll ends the loop.
                if (keepAlive && idled) {
                    break;
                } else {
                    if (keepAlive) {
                        try {
                            Thread.sleep(idleWaitMillis);
                            idled = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            idled = true;
                        }
                    } else {
                        synchronized (lock) {
                            try {
                                if (!stopped && jobQueue.isEmpty()) {
                                    lock.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    protected abstract JobResult processJob(Job job);

    protected boolean accept(Job job) {
        return true;
    }
}
