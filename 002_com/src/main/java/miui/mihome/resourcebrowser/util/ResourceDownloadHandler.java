/*
 * Starts resource downloads through DownloadHelper and relays their end results to one
 * ResourceDownloadCallback. Before enqueueing, it writes a "<id>.mrm" metadata file and a "<id>"
 * context file into the async import folder, unless the context is self-describing;
 * ResourceImportScanner later reads that pair to import the finished file. checkDownloaded asks
 * whether a download for a key is in progress and caches the last answer briefly. The two notify
 * methods clear that cache. Receiver registration is guarded by a flag, so registering twice has
 * no effect and unregistering without a prior registration does nothing.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Context;
import android.net.WebAddress;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.home.prefs.DownloadHelper;
import com.miui.home.resourcebrowser.util.DownloadUtils;

import java.io.File;
import java.net.URI;


import miui.mihome.task.FileOps;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.StoragePaths;
import miui.mihome.resourcebrowser.controller.local.DefaultContextParser;
import miui.mihome.resourcebrowser.controller.local.LegacyDataParser;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.controller.local.ContextPersister;
import miui.mihome.resourcebrowser.controller.local.ResourceParser;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;

public class ResourceDownloadHandler implements StoragePaths {
    Context mContext;
    protected DownloadHelper mDownloadManager;
    protected DownloadUtils.DownloadReceiver mDownloadReceiver;
    /**
     * lastUrl, lastCheckResult and lastCheckTime form a one-entry cache for checkDownloaded.
     * lastCheckTime stays null until the first real check, but it is never unboxed before then,
     * because the id comparison against a null lastUrl fails first.
     */
    private String lastUrl;
    private boolean lastCheckResult;
    private Long lastCheckTime;
    private ResourceDownloadCallback resultListener;
    private ResourceParser mDataParser;
    private ContextPersister mContextParser;
    private ResourceContext mResContext;
    /**
     * Only this flag prevents a second registerReceiver call. Only unregisterDownloadReceiver
     * resets it.
     */
    private boolean receiverRegistered = false;

    public ResourceDownloadHandler(Context context, ResourceContext resContext) {
        this.mContext = context;
        this.mResContext = resContext;
        this.mDataParser = new LegacyDataParser(resContext);
        this.mContextParser = new DefaultContextParser();
        this.mDownloadManager = DownloadHelper.getInstance(this.mContext);
        this.mDownloadReceiver = new ResourceDownloadReceiver(this, this.mDownloadManager);
    }

    public void registerDownloadReceiver() {
        ensureReceiverRegistered(false);
    }

    /**
     * Registers the receiver at most once until unregisterDownloadReceiver clears the flag.
     */
    public void ensureReceiverRegistered(boolean skip) {
        if (!this.receiverRegistered) {
            this.mDownloadReceiver.registerReceiver(this.mContext);
            this.receiverRegistered = true;
        }
    }

    public void unregisterDownloadReceiver() {
        if (this.receiverRegistered) {
            if (this.mDownloadReceiver != null) {
                this.mDownloadReceiver.unregisterReceiver(this.mContext);
            }
            this.receiverRegistered = false;
        }
    }

    /**
     * The result is DownloadUtils.isDownloadingByKey for the id, meaning a download under that key
     * is in progress, not that a finished file exists. An empty or null id returns false without a
     * lookup.
     */
    public boolean checkDownloaded(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return false;
        }
        // Reuse the last answer for the same id within 500 ms
        if (resourceId.equals(this.lastUrl) && System.currentTimeMillis() - this.lastCheckTime.longValue() < 500) {
            return this.lastCheckResult;
        }
        boolean ret = DownloadUtils.isDownloadingByKey(this.mContext, this.mDownloadManager, resourceId);
        this.lastCheckResult = ret;
        this.lastUrl = resourceId;
        this.lastCheckTime = Long.valueOf(System.currentTimeMillis());
        return ret;
    }

    public boolean hasPendingDownload(String resId) {
        return false;
    }

    public boolean queueDownload(Resource res) {
        return queueDownload(res, false);
    }

    /**
     * Success means startDownloadTask returned an id of 0 or more. It returns -1 when the online
     * URL cannot be turned into a URI.
     */
    public boolean queueDownload(Resource res, boolean ignoreDownloaded) {
        return startDownloadTask(this.mDownloadManager, res) >= 0;
    }

    /**
     * Builds the online URL and refreshes the resource's download path. If the URL parses, it
     * optionally stores the import file pair, makes the target's parent directory, removes any
     * leftover "<dst>.temp", and enqueues the download. It returns the enqueue id, or -1 when
     * nothing was queued.
     */
    public long startDownloadTask(DownloadHelper downloadManager, Resource resource) {
        String url = new ResourcePaths(resource, this.mResContext).getOnlinePath();
        // Must run before getDownloadPath on the next line, which reads the path this call sets.
        ResourceHelper.updateDownloadPath(resource, this.mResContext);
        String dst = resource.getDownloadPath();
        String desc = resource.getTitle();
        long id = -1;
        // The parsed URI only validates the URL. The original url string is what gets enqueued.
        if (getUriFromUrl(url) != null) {
            if (!this.mResContext.isSelfDescribing()) {
                File saveDir = new File(this.mResContext.getAsyncImportFolder());
                // The scanner derives each half of the pair from the other's name, so both must
                // share the online id.
                File metaFile = new File(saveDir, resource.getOnlineId() + ".mrm");
                File dataFile = new File(saveDir, resource.getOnlineId());
                try {
                    saveDir.mkdirs();
                    this.mDataParser.storeResource(metaFile, resource);
                    this.mContextParser.save(dataFile, this.mResContext);
                } catch (PersistenceException e) {
                    e.printStackTrace();
                }
            }
            // 511 equals octal 0777.
            FileOps.mkdirsWithPermissions(new File(dst).getParentFile(), 511, -1, -1);
            File temp = new File(dst + ".temp");
            temp.delete();
            id = DownloadUtils.enqueueDownload(this.mContext, downloadManager, url, dst, desc, resource.getOnlineId(), false);
        }
        return id;
    }

    public void setResultListener(ResourceDownloadCallback resultListener) {
        this.resultListener = resultListener;
    }

    public void notifyDownloadSuccessful(String onlineId, String downloadPath) {
        this.lastUrl = null; // the download has ended: no cached "downloading" answer stands for it
        if (this.resultListener != null) {
            this.resultListener.onDownloadSuccessful(onlineId, downloadPath);
        }
    }

    public void notifyDownloadFailed(String onlineId, String failMsg) {
        this.lastUrl = null;
        if (this.resultListener != null) {
            this.resultListener.onDownloadFailed(onlineId, failMsg);
        }
    }

    /**
     * Percent-decodes the URL and parses it with WebAddress. It then splits the fragment after the
     * last '#' and the query after the last '?' out of the path, and rebuilds the URI with the
     * multi-argument constructor, which quotes illegal characters. Any exception yields null.
     * Example: path "/a/b?x=1#top" gives fragment "top", then query "x=1", leaving path "/a/b".
     */
    private static URI getUriFromUrl(String url) {
        String query = null;
        URI uri;
        try {
            String decodedUrl = new String(URLUtil.decode(url.getBytes()));
            WebAddress w = new WebAddress(decodedUrl);
            String fragment = null;
            String path = w.getPath();
            // An empty path skips splitting, leaving query and fragment null.
            if (path.length() > 0) {
                int idx = path.lastIndexOf('#');
                if (idx != -1) {
                    fragment = path.substring(idx + 1);
                    path = path.substring(0, idx);
                }
                idx = path.lastIndexOf('?');
                if (idx != -1) {
                    query = path.substring(idx + 1);
                    path = path.substring(0, idx);
                }
            }
            uri = new URI(w.getScheme(), w.getAuthInfo(), w.getHost(), w.getPort(), path, query, fragment);
        } catch (Exception e) {
            uri = null;
        }
        return uri;
    }
}
