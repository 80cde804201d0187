/*
 * Enqueues resource files through DownloadHelper and DownloadUtils and passes download events to
 * one DownloadCallback. downloadResource works out the online URL and local path, drops URLs that
 * fail to parse, and writes sidecar metadata for contexts that do not describe themselves. It then
 * prepares the target folder and enqueues the request. The started flag ensures a
 * DownloadEventHandler over the same DownloadHelper is registered once and unregistered once.
 * startDownload asks whether a source is already downloading and reuses its last answer for 500
 * ms.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Context;
import android.text.TextUtils;
import android.net.WebAddress;
import android.webkit.URLUtil;

import com.miui.home.prefs.DownloadHelper;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;

import java.io.File;
import java.net.URI;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.local.ContextPersister;
import miui.mihome.resourcebrowser.controller.local.DefaultContextParser;
import miui.mihome.resourcebrowser.controller.local.LegacyDataParser;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.controller.local.ResourcePersister;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.task.FileOps;

public class ResourceDownloader implements ResourcePaths {

	protected DownloadHelper downloadManager;
	protected DownloadReceiver downloadReceiver;
	private boolean started = false;
	Context mContext;
	private ResourceContext resourceContext;

	private ResourcePersister mrmWriter;
	private ContextPersister descriptorWriter;
	private DownloadCallback listener;
	public ResourceDownloader(Context context, ResourceContext resourceContext) {
		mContext = context;
		this.resourceContext = resourceContext;
		// mrmWriter writes the .mrm metadata of a resource and descriptorWriter writes the context
		// descriptor; downloadResource is the only place that uses them.
		this.mrmWriter = new LegacyDataParser(this.resourceContext);
		this.descriptorWriter = new DefaultContextParser();

		downloadManager = DownloadHelper.getInstance(context);
		downloadReceiver = new DownloadEventHandler(this, downloadManager);
	}

	public void startListening() {
		registerReceiver(false);
	}

	public void registerReceiver(boolean filterBySource) {
		// The started flag makes registration happen once, until unregisterReceiver clears it.
		if (!started) {
			downloadReceiver.registerReceiver(mContext);
			started = true;
		}
	}

	public void unregisterReceiver() {
		if (started) {
			if (downloadReceiver != null) {
				downloadReceiver.unregisterReceiver(mContext);
			}
			started = false;
		}
	}

	public boolean startDownload(String source) {
		if (TextUtils.isEmpty(source)) {
			return false;
		}
		// Example: two calls for the same source 200 ms apart run one query, and the second
		// returns lastResult. A different source, or a gap of 500 ms or more, queries again.
		if (source.equals(lastPath)
				&& System.currentTimeMillis() - lastCheckTime < 500) {
			return lastResult;
		}
		boolean result = DownloadUtils.isDownloadingByKey(mContext, downloadManager,
				source);

		lastResult = result;
		lastPath = source;
		lastCheckTime = System.currentTimeMillis();
		return result;
	}

	public boolean enqueue(Resource resource) {
		return enqueueResource(resource, false);
	}
	public boolean enqueueResource(Resource resource, boolean notification) {
		// A negative id means nothing was enqueued: either the URL did not parse or
		// enqueueDownload returned a negative id.
		return downloadResource(downloadManager, resource) >= 0;
	}

	public long downloadResource(DownloadHelper downloadManager,
			Resource resource) {
		final String url = new miui.mihome.resourcebrowser.model.ResourcePaths(resource, resourceContext).getOnlinePath();
		// updateDownloadPath runs before the path is read, so localPath reflects this context.
		ResourceHelper.updateDownloadPath(resource, resourceContext);
		final String localPath = resource.getDownloadPath();
		final String description = resource.getTitle();

		// The URL is only checked here; the original string, not the parsed URI, is what gets
		// enqueued.
		if (parseUri(url) == null) {
			return -1;
		}
		final boolean isExternalResource = !resourceContext.isSelfDescribing();
		// For contexts that are not self-describing, <onlineId>.mrm and a descriptor named
		// <onlineId> are written into the async import folder. A persistence failure is printed
		// and the download still goes ahead.
		if (isExternalResource) {
			File baseFolder = new File(resourceContext.getAsyncImportFolder());
			File metaFile = new File(baseFolder, resource.getOnlineId() + ".mrm");
			File descriptor = new File(baseFolder, resource.getOnlineId());
			try {
				baseFolder.mkdirs();
				mrmWriter.save(metaFile, resource);
				descriptorWriter.save(descriptor, this.resourceContext);
			} catch (PersistenceException e) {
				e.printStackTrace();
			}
		}
		File target = new File(localPath);
		File parent = target.getParentFile();
		// Octal 0777 gives read, write and execute to owner, group and others on the parent
		// folder.
		final int permission0777 = 0777;
		FileOps.mkdirsWithPermissions(parent, permission0777, -1, -1);
		String tempPath = localPath + ".temp";
		// A leftover <localPath>.temp file is deleted before enqueueing.
		new File(tempPath).delete();
		return DownloadUtils.enqueueDownload(mContext, downloadManager,
				url, localPath, description, resource.getOnlineId(), false);
	}

	public void setListener(DownloadCallback listener) {
		this.listener = listener;
	}
	public void notifyDownloadStarted(String url, String fileName) {
		// With no listener set, the event is dropped.
		if (this.listener != null) {
			this.listener.onDownloadStarted(url, fileName);
		}
	}
	public void notifyDownloadFinished(String url, String localPath) {
		if (this.listener != null) {
			this.listener.onDownloadFinished(url, localPath);
		}
	}

    private static URI parseUri(String escapedUri) {
        try {
        	// getBytes uses the platform default charset. URLUtil.decode turns percent escapes
        	// into bytes, and WebAddress splits the result into scheme, authority info, host, port
        	// and path.
        	byte[] sourceBytes = escapedUri.getBytes();

        	byte[] decoded = URLUtil.decode(sourceBytes);
        	String decodedString = new String(decoded);
        	WebAddress parsed = new WebAddress(decodedString);

        	// Split fragment and query off the path
        	String mPath = parsed.getPath();
        	String fragment = null;
        	String query = null;
        	// Example: the path "/a/b?x=1#top" gives fragment "top", then query "x=1" and path
        	// "/a/b". The fragment is cut first, at the last '#'.
        	if (mPath.length() > 0) {
        		int hash = mPath.lastIndexOf('#');
        		if (hash != -1) {
        			fragment = mPath.substring(hash + 1);
        			mPath = mPath.substring(0, hash);
        		}
        		int question = mPath.lastIndexOf('?');
        		if (question != -1) {
        			query = mPath.substring(question + 1);
        			mPath = mPath.substring(0, question);
        		}
        	}
            // The multi-argument URI constructor quotes characters that are not legal in each
            // component. Any exception from decoding or parsing yields null.
            return new URI(parsed.getScheme(), parsed.getAuthInfo(), parsed.getHost(),
            		parsed.getPort(), mPath, query, fragment);
        } catch (Exception e) {
        	return null;
        }
    }

    /**
     * lastPath, lastCheckTime and lastResult hold the previous startDownload query for the 500 ms
     * reuse.
     */
    private String lastPath;
    private Long lastCheckTime;
    private boolean lastResult;
}
