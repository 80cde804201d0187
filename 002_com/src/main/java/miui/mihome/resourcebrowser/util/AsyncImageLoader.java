/*
 * Queues image jobs from the main thread, runs downloads or bitmap decodes on worker pools, and
 * reports each result back on the main thread to per-job callbacks and one global listener. A job
 * enters mWaitingJobsList and mAllJobsMap, keyed by its display string. A schedule message drains
 * the waiting list into the pools and mSubmitJobsList, and workers post a finish message whose
 * handling releases download claims and notifies callbacks. The lists and the job map are touched
 * on the main thread, while the failure-time map and the static downloading-path set are shared
 * with worker threads. A finished download is reported as a download result without a bitmap;
 * ImageJobListener, for one, then resubmits the job for decoding.
 */
package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;

import miui.mihome.resourcebrowser.controller.online.DownloadTask;
import miui.mihome.resourcebrowser.model.PathEntry;

import normerio.miui.util.ImageUtils;
import normerio.miui.util.InputStreamLoader;

public class AsyncImageLoader {

    public static final int DOWNLOAD_THREAD_POOL_SIZE = 4;
    public static final int DECODING_THREAD_POOL_SIZE = 2;

    private static final int MSG_JOB_SCHEDULE = 0;
    private static final int MSG_JOB_FINISH = 1;

    /**
     * Static, so every loader that keeps this default shares the same pools.
     */
    private static DownloadThreadPools sDefaultThreadPool = new DownloadThreadPools(
            DOWNLOAD_THREAD_POOL_SIZE, DECODING_THREAD_POOL_SIZE);

    // all jobs
    private Map<String, JobCallbackHolder> mAllJobsMap = new HashMap<String, JobCallbackHolder>();
    // jobs waiting be submitted into thread pool
    private LinkedList<ResourceTarget> mWaitingJobsList = new LinkedList<ResourceTarget>();
    // jobs have been submitted into thread pool
    private LinkedList<ResourceTarget> mSubmitJobsList = new LinkedList<ResourceTarget>();

    /**
     * Maps an online path to the time of its last failed download. doJob writes it on worker
     * threads and needDoJob reads it, hence a concurrent map.
     */
    private Map<String, Long> mFailToDownloadTime = new ConcurrentHashMap<String, Long>();
    // online paths being downloaded by any loader; the same path is never downloaded twice at once
    private static Set<String> sDownloadingFileSet = new HashSet<String>();
    /**
     * Paths this loader has claimed in sDownloadingFileSet, read or changed only under that set's
     * lock, so clean can release exactly its own claims.
     */
    private Set<String> mDownloadingFileSet = new HashSet<String>();

    /**
     * When false, schedule messages dispatch nothing and jobs keep waiting until
     * resumeDispatchingJob.
     */
    private boolean mEnableDoingJob = true;
    /**
     * True: new jobs queue at the back, and a full queue rejects them. False: the newest job goes
     * first, and the oldest waiting one is evicted.
     */
    private boolean mFIFOExecuteMode;
    /**
     * Caps both the waiting list and the submitted list.
     */
    private int mMaxJobSize;

    private DownloadThreadPools mThreadPool;
    private Handler mHandler;
    private JobCallback mListener;

    public AsyncImageLoader(int maxJobSize) {
        this(maxJobSize, true);
    }

    public AsyncImageLoader() {
        this(1024);
    }

    public AsyncImageLoader(int maxJobSize, boolean fifoMode) {
        mThreadPool = sDefaultThreadPool;
        // Messages are handled on the main looper, so scheduling, the lists and the callbacks all
        // run on the main thread.
        mHandler = new JobMessageHandler(this, Looper.getMainLooper());
        setMaxJobSize(maxJobSize);
        setExecuteMode(fifoMode);
    }

    public void setMaxJobSize(int maxJobSize) {
        // non-positive sizes fall back to 128
        mMaxJobSize = maxJobSize <= 0 ? 128 : maxJobSize;
    }

    /**
     * @param fifoMode fifo for image list
     */
    public void setExecuteMode(boolean fifoMode) {
        mFIFOExecuteMode = fifoMode;
    }

    public void setThreadPool(DownloadThreadPools threadPool) {
        mThreadPool = threadPool;
    }

    public void pauseDispatchingJob() {
        // Jobs already submitted keep running; only dispatch of waiting jobs stops.
        mEnableDoingJob = false;
    }

    public void resumeDispatchingJob() {
        mEnableDoingJob = true;
        // Posts a schedule so that jobs queued while paused get dispatched.
        sendScheduleNextJobMsg();
    }

    public void registerListener(JobCallback l) {
        mListener = l;
    }

    /**
     * Shutdown the thread pools unless they are the shared default ones, new add task will be ignored
     */
    public void shutdownThreadPool() {
        if (mThreadPool != sDefaultThreadPool) {
            mThreadPool.shutdown();
        }
    }

    /**
     * Stop all activite task and clear task cache map
     */
    public void clean(boolean interrupt) {
        TextViewUtils.ensureMainThread();
        // Cancels every submitted job that is still running, passing interrupt through.
        trimSubmitJobs(0, interrupt);
        // Drops pending messages so that no finish callback for a discarded job runs after the
        // clear.
        mHandler.removeMessages(MSG_JOB_SCHEDULE);
        mHandler.removeMessages(MSG_JOB_FINISH);
        mAllJobsMap.clear();
        mWaitingJobsList.clear();
        mSubmitJobsList.clear();
        mFailToDownloadTime.clear();

        // Releases only this loader's download claims and wakes worker threads blocked in
        // downloadBitmap on those paths.
        synchronized (sDownloadingFileSet) {
            sDownloadingFileSet.removeAll(mDownloadingFileSet);
            mDownloadingFileSet.clear();
            sDownloadingFileSet.notifyAll();
        }
    }

    public boolean decodeImageAsync(ResourceTarget job) {
        return decodeImageAsync(job, null);
    }

    /**
     * Submit a new job into AsyncImageLoader
     */
    public boolean decodeImageAsync(ResourceTarget job, JobCallback callback) {
        TextViewUtils.ensureMainThread();
        boolean success;
        // Refreshes the job's local-exists state before the availability check; that state later
        // chooses between decode and download.
        job.refreshLocalExists();
        if (!job.isAvailable() || mThreadPool.isShutdown()) {
            success = false;
        } else {
            // check job has been submitted already
            JobCallbackHolder jobviewHolder = mAllJobsMap.get(job.toDisplayString());
            if (jobviewHolder != null) {
                // if new job exists at all list, just add new listener into task list
                jobviewHolder.addListener(callback);
            } else {
                // first handle max job size limit
                if (mWaitingJobsList.size() >= mMaxJobSize) {
                    // don't remove old job under FIFO mode, just ignore this new job directly
                    if (mFIFOExecuteMode) {
                        return false;
                    } else {
                        ResourceTarget removedJob = mWaitingJobsList.removeLast();
                        mAllJobsMap.remove(removedJob.toDisplayString());
                    }
                }
                if (mFIFOExecuteMode) {
                    mWaitingJobsList.addLast(job);
                } else {
                    mWaitingJobsList.addFirst(job);
                }
                mAllJobsMap.put(job.toDisplayString(), new JobCallbackHolder(callback));
                sendScheduleNextJobMsg();
            }
            success = true;
        }
        return success;
    }

    /**
     * Coalesces requests: one schedule message drains the whole waiting list, so a second pending
     * message would add nothing.
     */
    private void sendScheduleNextJobMsg() {
        // if current is pause state or a schedule message is already pending, ignore this time call
        if (!mEnableDoingJob || mHandler.hasMessages(MSG_JOB_SCHEDULE)) {
            return;
        }
        mHandler.sendEmptyMessage(MSG_JOB_SCHEDULE);
    }

    /**
     * Step1: Called in UI thread, send doing job task to sub threads
     */
    protected void handleJobScheduleMsg() {
        if (!mEnableDoingJob || mWaitingJobsList.isEmpty())
            return;

        int idx = 0;
        while (!mWaitingJobsList.isEmpty()) {
            ResourceTarget job = mWaitingJobsList.removeFirst();

            // Skips jobs that failed to download within the last ten seconds or whose local file
            // has gone, and forgets them.
            if (!needDoJob(job)) {
                mAllJobsMap.remove(job.toDisplayString());
                continue;
            }

            // cancel submitted jobs so that the new one fits under mMaxJobSize
            trimSubmitJobs(mMaxJobSize - 1, false);
            JobCallbackHolder jobViewHolder = mAllJobsMap.get(job.toDisplayString());
            jobViewHolder.future = dispatchNewJob(job);
            // A null future means executeJobTask refused the job.
            if (jobViewHolder.future == null) {
                // the job could not be executed, drop it
                mAllJobsMap.remove(job.toDisplayString());
                continue;
            }

            if (mFIFOExecuteMode) {
                mSubmitJobsList.addLast(job);
            } else {
                // In LIFO mode, jobs drained in this pass go to the head in drain order. Example:
                // submitted [X, Y], then drained C and B, gives [C, B, X, Y], so trimming from the
                // tail cancels the oldest.
                mSubmitJobsList.add(idx, job);
                idx++;
            }
        }
    }

    /**
     * Step3: Called in UI thread, after sub thread finish image decoding, notify all listener
     */
    protected void handleJobFinishMsg(ResourceTarget job, BitmapResult result) {
        // A non-local job went through downloadBitmap, so release this loader's claim on its path
        // and wake waiting workers. The remove check leaves another loader's claim intact.
        if (!job.isLocalExists()) {
            synchronized (sDownloadingFileSet) {
                if (mDownloadingFileSet.remove(job.getOnlinePath())) {
                    sDownloadingFileSet.remove(job.getOnlinePath());
                    sDownloadingFileSet.notifyAll();
                }
            }
        }
        // Removed from the submitted list even when the result is ignored below.
        mSubmitJobsList.remove(job);

        JobCallbackHolder jobViewHolder = mAllJobsMap.remove(job.toDisplayString());
        // means task has been removed or result is null or job has been canceled
        if (jobViewHolder == null || result == null || result.fromCache) {
            return;
        }

        // Local jobs report the decoded bitmap; other jobs only report that their download ended.
        if (job.isLocalExists())
            handleDecodingResult(jobViewHolder.listeners, result.isPlaceholder, job, result.bitmap);
        else
            handleDownloadResult(jobViewHolder.listeners, result.isPlaceholder, job);
    }

    /**
     * Step2: Called in UI thread, new running job async task
     */
    protected Future<?> dispatchNewJob(ResourceTarget job) {
        ResourceJobRunner r = new ResourceJobRunner(this, job);
        JobFuture future = new JobFuture(this, r, null, r);
        // A null return tells handleJobScheduleMsg to drop the job.
        return executeJobTask(future, job) ? future : null;
    }

    /**
     * Locate to thread pool, can be overwrite to validate task executor
     */
    protected boolean executeJobTask(RunnableFuture<?> future, ResourceTarget job) {
        // Decodes of files already on disk run on secondaryExecutor and downloads on mainExecutor,
        // so decodes do not queue behind downloads.
        if (job.isLocalExists())
            mThreadPool.secondaryExecutor.execute(future);
        else
            mThreadPool.mainExecutor.execute(future);
        // Subclasses may return false to refuse a job.
        return true;
    }

    /**
     * Called in sub threads, after doing the job
     */
    final void sendJobFinishMsg(ResourceTarget job, BitmapResult result) {
        // Runs on a worker thread and hands the job and its result to the main-looper handler as
        // one MSG_JOB_FINISH message.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_JOB_FINISH;
        msg.obj = new Pair<ResourceTarget, BitmapResult>(job, result);
        mHandler.sendMessage(msg);
    }

    @SuppressWarnings("unchecked")
    private void trimSubmitJobs(int maxSubmit, boolean interrupt) {
        boolean hasShutdown = false;
        while (mSubmitJobsList.size() > maxSubmit) {
            ResourceTarget job = mSubmitJobsList.removeLast();
            JobCallbackHolder jobview = mAllJobsMap.get(job.toDisplayString());
            if (jobview != null && jobview.future != null && !jobview.future.isDone()) {
                jobview.future.cancel(interrupt);
                hasShutdown = true;
            }
        }
        if (hasShutdown) {
            // purge removes the cancelled tasks still sitting in the executor queues.
            mThreadPool.mainExecutor.purge();
            mThreadPool.secondaryExecutor.purge();
        }
    }

    protected boolean needDoJob(ResourceTarget job) {
        if (!job.isLocalExists()) {
            // A path with no recorded failure uses 0, so the ten-second test passes. Example: a
            // failure at time t blocks retries until t+10000 ms.
            Long lastTime = mFailToDownloadTime.get(job.getOnlinePath());
            if (lastTime == null) {
                lastTime = 0L;
            }
            // will never doing the job in ten seconds, if last fail
            if (System.currentTimeMillis() - lastTime < 10000L) {
                return false;
            }
        }
        // A job marked local passes only if its file is still on disk; a non-local job always
        // passes here.
        return !job.isLocalExists() || job.isLocalExists() == job.checkLocalExists();
    }

    /**
     * Called in sub threads and cannot modify any data structure
     * 
     * @return bitmap decoded result
     */
    protected BitmapResult doJob(ResourceTarget job) {
        boolean success;
        Bitmap bmp = null;

        // Checked again on the worker, because a failure or a file change may have happened after
        // scheduling.
        if (!needDoJob(job)) {
            return new BitmapResult(true, false, null);
        }

        if (job.isLocalExists()) {
            bmp = decodeBitmap(job);
            success = (bmp != null);
        } else {
            success = downloadBitmap(job);
            // Success clears the failure time; failure records the current time, which blocks
            // retries for ten seconds.
            mFailToDownloadTime.remove(job.getOnlinePath());
            if (!success) {
                mFailToDownloadTime.put(job.getOnlinePath(), System.currentTimeMillis());
            }
        }
        return new BitmapResult(false, success, bmp);
    }

    private boolean downloadBitmap(ResourceTarget job) {
        boolean success = false;
        if (!TextUtils.isEmpty(job.mOnlinePath)) {
            try {
                synchronized (sDownloadingFileSet) {
                    // Blocks while any loader is downloading the same path, then claims it in both
                    // sets. The claim is released in handleJobFinishMsg or clean.
                    while (sDownloadingFileSet.contains(job.getOnlinePath())) {
                        sDownloadingFileSet.wait();
                    }
                    mDownloadingFileSet.add(job.getOnlinePath());
                    sDownloadingFileSet.add(job.getOnlinePath());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Interrupted before claiming, so there is nothing to release.
                return success;
            }
            // The file may already have been written by the download this thread waited for.
            if (job.checkLocalExists()) {
                success = true;
            } else {
                new DownloadTask(job.mOnlinePath).download(
                        new PathEntry(job.mLocalPath, job.mOnlinePath));
                // Success is judged by the file now existing on disk.
                success = job.checkLocalExists();
            }
        }
        return success;
    }

    protected Bitmap decodeBitmap(ResourceTarget job) {
        Bitmap bmp = ImageUtils.getBitmap(new InputStreamLoader(job.mLocalPath), job.cropWidth,
                job.cropHeight, job.bitmap);

        if (bmp != null && job.cropOption != null) {
            int originWidth = bmp.getWidth();
            int originHeight = bmp.getHeight();
            // The decoded bitmap is scaled only when cropOption is set. recycleSrcBmp is set on
            // that option first, and the scaled bitmap is returned in place of the decoded one.
            job.cropOption.recycleSrcBmp = true;
            Bitmap cropedBmp = ImageUtils.scaleBitmapToDesire(bmp, originWidth, originHeight,
                    job.cropOption);
            bmp = cropedBmp;
        }
        return bmp;
    }

    protected void handleDownloadResult(List<JobCallback> listeners, boolean isPlaceholder,
            ResourceTarget job) {
        // Per-job callbacks run first, then the listener from registerListener; listeners is null
        // when the job had no callback.
        if (listeners != null) {
            for (JobCallback listener : listeners) {
                listener.handleDownloadResult(isPlaceholder, job);
            }
        }
        if (mListener != null) {
            mListener.handleDownloadResult(isPlaceholder, job);
        }
    }

    protected void handleDecodingResult(List<JobCallback> listeners, boolean isPlaceholder,
            ResourceTarget job, Bitmap bmp) {
        // Same order as for downloads: per-job callbacks, then the global listener.
        if (listeners != null) {
            for (JobCallback listener : listeners) {
                listener.handleDecodeResult(isPlaceholder, job, bmp);
            }
        }
        if (mListener != null) {
            mListener.handleDecodeResult(isPlaceholder, job, bmp);
        }
    }

}
