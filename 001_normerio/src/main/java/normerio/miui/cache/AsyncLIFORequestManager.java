/*
 * Serves keyed requests from a cache and computes missing values on background threads, newest
 * request first. onRequest answers at once with the cached or default value, then, if a
 * computation is needed, groups the request under its key in mPendingMap and pushes the first
 * request of that key onto the front of the Worker deque. Worker threads take from that front, run
 * computAsync and post a pooled Response to mHandler, whose handleMessage calls onComputeCompleted
 * to finish every queued request for the key and fill the cache. onSetup must run before any
 * request, since it creates the Worker.
 */
package normerio.miui.cache;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import normerio.miui.util.Pools;

public class AsyncLIFORequestManager<K, V, R> extends RequestManager<K, V, R> {

    static final String TAG = AsyncLIFORequestManager.class.getName();

    static final boolean DBG = false;

    static final int HOLDER_POOL_LIMIT = 20;

    static final int QUEUE_POOL_LIMIT = 10;

    private static final int MSG_RESPONSE = 1;

    /**
     * Responses are acquired on worker threads and released on the handler thread, hence the
     * concurrent pool; clearing the fields on release keeps pooled holders from pinning keys,
     * values or errors.
     */
    Pools.ConcurrentPool<Response<K, V>> mResponsePool = Pools.createConcurrentPool(
            new Pools.Manager<Response<K, V>>() {
                @Override
                public Response<K, V> createInstance() {
                    return new Response<K, V>();
                }

                @Override
                public void onAcquire(Response<K, V> element) {
                }

                @Override
                public void onRelease(Response<K, V> element) {
                    element.mKey = null;
                    element.mValue = null;
                    element.mThrowable = null;
                }
            }, HOLDER_POOL_LIMIT);

    /**
     * Clearing the list on release lets a reused holder start empty.
     */
    private Pools.SimplePool<QueueHolder<K, V, R>> mQueuePool = Pools.createSimplePool(
            new Pools.Manager<QueueHolder<K, V, R>>() {
                @Override
                public QueueHolder<K, V, R> createInstance() {
                    return new QueueHolder<K, V, R>();
                }

                @Override
                public void onAcquire(QueueHolder<K, V, R> element) {
                }

                @Override
                public void onRelease(QueueHolder<K, V, R> element) {
                    element.mQueue.clear();
                }
            }, QUEUE_POOL_LIMIT);

    /**
     * One entry per key whose value is being computed; the list's first request is the one handed
     * to the Worker, and later ones only wait for its result.
     */
    private final HashMap<K, QueueHolder<K, V, R>> mPendingMap = new HashMap<K, QueueHolder<K, V, R>>();

    /**
     * Remembers, for each remove key, the last key requested under it, so trimPendings can find
     * the earlier key when the same remove key asks for something new.
     */
    private final HashMap<R, K> mRemoveKeyToKey = new HashMap<R, K>();

    private Worker<K, V, R> mWorker = null;

    private final int mWorkThreadCount;

    private final boolean mAutoTrim;

    public AsyncLIFORequestManager(int maxSize, V exclude, int threadCount, boolean autoTrim) {
        super(maxSize, exclude);
        mWorkThreadCount = threadCount;
        mAutoTrim = autoTrim;
    }

    public AsyncLIFORequestManager(int maxSize, V exclude) {
        this(maxSize, exclude, 1, true);
    }

    /**
     * The Response goes back to the pool only after onComputeCompleted has read it.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_RESPONSE:
                    Response<K, V> holder = (Response<K, V>) msg.obj;
                    onComputeCompleted(holder);
                    mResponsePool.release(holder);
                    break;
            }
        };
    };

    @Override
    protected boolean onRequest(Request<K, V, R> request, boolean forceUpdate) {
        boolean isCached = false;
        K key = request.getKey();
        V value = mCache.get(key);

        // Trimming happens before the new request is queued, so the request being made is never
        // dropped by it.
        if (mAutoTrim) {
            trimPendings(request);
        }

        // A cache hit reports fromCache true unless an update is forced; a miss delivers the
        // default value as a placeholder with fromCache false, and the computed value arrives
        // later through onComputeCompleted.
        if (value != null) {
            isCached = true;
            request.onCompleted(value, !forceUpdate);
        } else {
            request.onCompleted(mDefaultValue, false);
        }

        if (!isCached || forceUpdate) {
            QueueHolder<K, V, R> holder = mPendingMap.get(key);

            if (holder == null) {
                // Pending in map is not found, add pending
                holder = mQueuePool.acquire();
                holder.mQueue.add(request);
                mPendingMap.put(key, holder);

                // worker execute work
                mWorker.execute(request);
            } else {
                // Pending in map is found, add request to the queue
                LinkedList<Request<K, V, R>> queue;
                queue = holder.mQueue;
                // schedule() moves the head request to the front of the deque only if no thread
                // has taken it yet; if it is already computing, the new request just waits for
                // that result.
                queue.add(request);
                // worker schedule work
                mWorker.schedule(queue.getFirst());
            }
        }

        return isCached;
    }

    @Override
    protected void onSetup() {
        // No thread starts here; threads start on the first execute or on setActive(true).
        mWorker = new Worker<K, V, R>(mWorkThreadCount, mHandler, mResponsePool);
    }

    @Override
    protected void onQuit() {
        // Cache entries for keys still being computed are dropped and the pending map emptied, so
        // responses still in the Handler queue find no holder and are not cached.
        if (mWorker != null) {
            mWorker.quit();
            mWorker = null;
            for (K key : mPendingMap.keySet()) {
                mCache.remove(key);
            }
            mPendingMap.clear();
        }
    }

    @Override
    protected void onPause() {
        // Workers check mActive before and after taking a request, so a pause stops new
        // computations while a running computAsync still finishes and posts its result.
        mWorker.setActive(false);
    }

    @Override
    protected void onResume() {
        mWorker.setActive(true);
    }

    /**
     * When a remove key moves to a new key, the previous key's pending work is pruned. Every
     * removable request after the head gets onRemoved and is dropped. If the head is then alone,
     * removable and still waiting in the deque, it is removed too and the holder goes back to the
     * pool. A head a thread has already taken stays, because Worker.remove returns false for it.
     */
    private void trimPendings(Request<K, V, R> request) {
        K oldKey = mRemoveKeyToKey.put(request.getRemoveKey(), request.getKey());
        if (oldKey != null) {
            QueueHolder<K, V, R> holder = mPendingMap.get(oldKey);
            if (holder != null) {
                LinkedList<Request<K, V, R>> ll = holder.mQueue;
                Iterator<Request<K, V, R>> lit = holder.mQueue.iterator();
                // The head is skipped by the loop because it is the request the Worker holds.
                Request<K, V, R> first = lit.next();
                for (; lit.hasNext();) {
                    Request<K, V, R> node = lit.next();
                    if (node.isRemovable()) {
                        node.onRemoved();
                        lit.remove();
                    }
                }

                // remove old key
                if (ll.size() == 1 && first.isRemovable() && mWorker.remove(first)) {
                    first.onRemoved();
                    mPendingMap.remove(oldKey);
                    mQueuePool.release(holder);
                }
            }
        }
    }

    /**
     * A null result is replaced by the default value before delivery. The newest queued request,
     * the list's last, decides whether to cache, and each queued request is completed with
     * fromCache true.
     */
    void onComputeCompleted(Response<K, V> holder) {
        K key = holder.mKey;
        V value = holder.mValue;
        boolean needcache = false;
        if (value == null) {
            value = mDefaultValue;
        }

        QueueHolder<K, V, R> h = mPendingMap.remove(key);
        if (h != null) {
            LinkedList<Request<K, V, R>> queue = h.mQueue;
            needcache = queue.getLast().needCache();
            for (Request<K, V, R> it : queue) {
                it.onCompleted(value, true);
            }
            mQueuePool.release(h);
        }

        // A failed computation is never cached; an OutOfMemoryError also empties the whole cache
        // and asks for a garbage collection.
        if (needcache && holder.mThrowable == null) {
            mCache.put(key, value);
        } else if (holder.mThrowable instanceof OutOfMemoryError) {
            mCache.removeAll();
            System.gc();
        }
    }

    /**
     * Runs on a worker thread. Catching Throwable, errors included, keeps the loop thread alive
     * and carries the failure to the handler thread inside the Response.
     */
    static <K, V, R> void onComputeAsync(Handler handler, Request<K, V, R> request,
            Pools.ConcurrentPool<Response<K, V>> pool) {

        Object value = null;
        Throwable tr = null;
        try {
            value = request.computAsync();
        } catch (Throwable t) {
            tr = t;
        }
        Message msg = handler.obtainMessage(MSG_RESPONSE);
        Response<K, V> holder = pool.acquire();
        holder.mKey = request.getKey();
        holder.mValue = (V) value;
        holder.mThrowable = tr;
        msg.obj = holder;
        handler.sendMessage(msg);
    }

    /**
     * Debug helper that logs the pending key count and the identity hash of each queued request.
     */
    void dumpPendings(String desc) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        sb.append(desc);
        sb.append("pending size=").append(mPendingMap.size()).append("  ");
        Iterator<Map.Entry<K, QueueHolder<K, V, R>>> mit;
        mit = mPendingMap.entrySet().iterator();
        while (mit.hasNext()) {
            sb.append("  pending " + i++);
            QueueHolder<K, V, R> holder = mit.next().getValue();
            Iterator<Request<K, V, R>> lit = holder.mQueue.iterator();
            while (lit.hasNext()) {
                sb.append(Integer.toHexString(System.identityHashCode(lit.next())));
                sb.append(", ");
            }
        }
        Log.d(TAG, sb.toString());
    }

    /**
     * Holds a LIFO deque of requests and up to nThreads lazily created loop threads: execute
     * pushes to the front and take pops from the front, so the latest request runs first.
     */
    private static class Worker<K, V, R> {
        final BlockingDeque<Request<K, V, R>> mDeque = new LinkedBlockingDeque<Request<K, V, R>>();

        /**
         * Number of threads started so far; it only grows until quit resets it to zero.
         */
        int mThreadIndex = 0;

        final Handler mHandler;

        final Pools.ConcurrentPool<Response<K, V>> mPool;

        final Object mLock = new Object();

        /**
         * Starts false, so nothing is computed until setActive(true); volatile because the caller
         * writes it and the loop threads read it.
         */
        volatile boolean mActive = false;

        final Thread[] mThreadPool;

        Worker(int nThreads, Handler handler, Pools.ConcurrentPool<Response<K, V>> pool) {
            mHandler = handler;
            mPool = pool;
            mThreadPool = new Thread[nThreads];
        }

        public boolean remove(Request<K, V, R> command) {
            return mDeque.remove(command);
        }

        /**
         * Promotes a request still waiting in the deque to the front; if a thread already took it,
         * remove fails and nothing changes.
         */
        public void schedule(Request<K, V, R> command) {
            if (mDeque.remove(command)) {
                execute(command);
            }
        }

        public void execute(Request<K, V, R> command) {
            mDeque.addFirst(command);
            start();
        }

        /**
         * Interrupting ends each loop whether it is waiting on mLock or blocked in take; the deque
         * itself is left as it is.
         */
        public void quit() {
            for (int i = 0; i < mThreadIndex; i++) {
                mThreadPool[i].interrupt();
                mThreadPool[i] = null;
            }
            mThreadIndex = 0;
        }

        /**
         * Starts at most one new thread per call, and only while slots remain and work is queued;
         * with nThreads 1, the first execute starts a thread named 1 and later calls start none.
         */
        void start() {
            if (mThreadIndex < mThreadPool.length && !mDeque.isEmpty()) {
                int index = mThreadIndex++;
                Thread t = new Thread(new LoopComputer(), String.valueOf(mThreadIndex));
                mThreadPool[index] = t;
                t.start();
            }
        }

        /**
         * Resuming wakes threads parked on mLock and also starts a thread in case requests arrived
         * while none was running.
         */
        public void setActive(boolean active) {
            mActive = active;
            if (active) {
                synchronized (mLock) {
                    mLock.notifyAll();
                }
                start();
            }
        }

        public void dumpRequest(String desc) {
            StringBuilder sb = new StringBuilder();
            sb.append(desc).append("  ");
            for (Request<K, V, R> r : mDeque) {
                sb.append(Integer.toHexString(System.identityHashCode(r)));
                sb.append(", ");
            }
            Log.d(TAG, sb.toString());
        }

        class LoopComputer implements Runnable {
            /**
             * While inactive, the thread waits on mLock; after take returns, it checks mActive
             * again and, if a pause happened meanwhile, puts the request back at the front so it
             * is not lost.
             */
            public void run() {
                try {
                    while (!Thread.interrupted()) {
                        if (!mActive) {
                            synchronized (mLock) {
                                while (!mActive) {
                                    mLock.wait();
                                }
                            }
                        }

                        Request<K, V, R> r = mDeque.take();
                        if (r != null) {
                            if (mActive) {
                                onComputeAsync(mHandler, r, mPool);
                            } else {
                                mDeque.addFirst(r);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Pooled wrapper so a key's waiting list is reused instead of reallocated.
     */
    static class QueueHolder<K, V, R> {
        public final LinkedList<Request<K, V, R>> mQueue = new LinkedList<Request<K, V, R>>();
    }

    /**
     * Carries a computed value, or the Throwable raised while computing it, from a worker thread
     * to the handler.
     */
    static class Response<K, V> {
        public K mKey;

        public V mValue;

        public Throwable mThrowable;
    }

}
