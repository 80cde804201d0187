/*
 * Process-wide singleton that owns the T9 search index and a prefix cache of query results, and
 * answers T9 key queries from them. The database helper creates it and hands it the database on
 * create or open. start enables change listening and schedules a background load. Insert, update
 * and delete notifications run as worker tasks that clear the cache and patch the index.
 */
package miui.mihome.t9;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.xiaomi.common.library.thread.ThreadPool;

public class T9SearchManager {
    /**
     * Returned unchanged for empty, overlong or invalid keys.
     */
    private static final ResultSet emptyResult = ResultSet.obtain("EMPTY");
    private static T9SearchManager instance;
    /**
     * Set by rebuild and by LoadIndexTask. It decides whether load schedules a task and whether
     * query tries to open the database and start.
     */
    boolean mLoaded = false;
    Context mContext;
    T9SearchIndex index;
    PrefixCache resultCache = new PrefixCache();
    /**
     * Stays false until start(), and the data-change tasks do nothing while it is false.
     */
    boolean shouldListen = false;

    private T9SearchManager(Context context) {
        this.mContext = context;
        this.shouldListen = false;
        this.index = new T9SearchIndex(this.mContext);
    }

    public static void createInstance(Context context) {
        T9Utils.logd("createInstance()");
        // Later calls keep the first instance and its context.
        if (instance == null) {
            instance = new T9SearchManager(context);
        }
    }

    public static T9SearchManager getInstance() {
        return instance;
    }

    public void start() {
        T9Utils.logd("start()");
        this.shouldListen = true;
        load();
    }

    public synchronized void onDatabaseCreate(SQLiteOpenHelper helper, SQLiteDatabase db) {
        T9Utils.logd("onDatabaseCreate()");
        // Tables are created and T9Utils is bound to the new database before rebuild reads from
        // it, and rebuild also marks the index loaded.
        for (String statement : T9Utils.CREATE_STATEMENTS) {
            db.execSQL(statement);
        }
        initialize(helper, db);
        rebuild();
    }

    public synchronized void onDatabaseOpen(SQLiteOpenHelper helper, SQLiteDatabase db) {
        T9Utils.logd("onDatabaseOpen()");
        initialize(helper, db);
    }

    private void initialize(SQLiteOpenHelper helper, SQLiteDatabase db) {
        T9Utils.logd("initialize()");
        // T9Utils is rebound only when a different database object is opened.
        if (db != T9Utils.sDatabase) {
            T9Utils.onDatabaseChanged(this.mContext, db);
        }
    }

    public void rebuild() {
        T9Utils.logd("rebuild()");
        long startTime = System.currentTimeMillis();
        // Only manage a transaction if the caller has not already opened one.
        boolean usingTransaction = !T9Utils.sDatabase.inTransaction();
        try {
            if (usingTransaction) {
                T9Utils.sDatabase.beginTransaction();
            }
            this.index.rebuild();
            this.mLoaded = true;
            this.resultCache.clear();
            if (usingTransaction) {
                T9Utils.sDatabase.setTransactionSuccessful();
            }
        } catch (RuntimeException e) {
            // A failure is logged, not rethrown. mLoaded and the cache stay as they were, and when
            // this method began the transaction, ending it without marking success rolls the
            // changes back.
            T9Utils.loge("rebuild t9 search database failed", e);
        } finally {
            if (usingTransaction) {
                T9Utils.sDatabase.endTransaction();
            }
        }
        T9Utils.plog(startTime, "rebuild t9 search indexes");
    }

    public void load() {
        T9Utils.logd("load() mLoaded = " + this.mLoaded);
        if (!this.mLoaded) {
            // Loading runs off the calling thread, and the task rechecks mLoaded under the lock.
            ThreadPool.runOnWorker(new LoadIndexTask(this));
        }
    }

    public ResultSet query(String name) {
        if (!this.mLoaded) {
            // Opening the database fires the helper's create or open callback, which binds
            // T9Utils.sDatabase, and start then schedules loading. Exceptions are swallowed, and
            // the query runs against whatever index is present.
            try {
                if (T9Utils.sDatabase == null) {
                    new T9DatabaseHelper(this.mContext).getWritableDatabase();
                }
                start();
            } catch (Exception e) {
            }
        }
        T9Utils.plog(System.currentTimeMillis(), "finish to query " + name);
        return queryName(name);
    }

    public void onDataUpdated(long favoritesId) {
        ThreadPool.runOnWorker(new UpdateDataTask(this, favoritesId));
    }

    public void onDataDeleted(long favoritesId) {
        ThreadPool.runOnWorker(new DeleteDataTask(this, favoritesId));
    }

    public void onDataInserted(long favoritesId) {
        ThreadPool.runOnWorker(new InsertDataTask(this, favoritesId));
    }

    // Narrows the longest cached prefix result (or the first-key bucket) down to the full key.
    private ResultSet queryName(String name) {
        long startTime = System.currentTimeMillis();
        ResultSet results = emptyResult;
        // Keys must be non-empty, shorter than 256 characters and accepted by
        // T9Utils.isValidT9Key.
        if (!TextUtils.isEmpty(name) && name.length() < 256 && T9Utils.isValidT9Key(name)) {
            if (name.length() == 1) {
                results = this.index.getBucket(name.charAt(0));
            } else {
                // A non-negative i selects a cached node. When i equals name.length()-1, that node
                // is returned as is, and otherwise its results are filtered again.
                int i = this.resultCache.contains(name);
                if (i >= 0) {
                    results = this.resultCache.getNode(i);
                } else {
                    results = this.index.getBucket(name.charAt(0));
                    // Example: for "4663" with no cache hit, filtering starts from bucket '4', and
                    // the filtered set is then stored in the cache under "4663".
                    i = 0;
                }
                if (i != name.length() - 1) {
                    ResultSet newResults = ResultSet.obtain(name);
                    // Reading a resorted source and inserting with keepOrder keeps newResults
                    // sorted and free of comparator-equal duplicates.
                    for (MatchResult current : results.getResults(true)) {
                        MatchResult m = ResultMatcher.match(current.getEntry(), name);
                        if (m != null) {
                            newResults.add(m, true);
                        }
                    }
                    this.resultCache.update(name, newResults);
                    results = newResults;
                }
            }
        }
        T9Utils.plog(startTime, "query name for " + name);
        return results;
    }

    public void recordContactUsage(long id) {
        // The usage count changes in the index first, then the prefix cache is asked to sort its
        // results.
        this.index.incTimesContacted(id);
        this.resultCache.sort();
    }
}
