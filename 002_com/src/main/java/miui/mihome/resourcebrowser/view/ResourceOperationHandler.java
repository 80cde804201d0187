/*
 * Drives the operations a resource detail view offers: apply, trial, buy, download, update, delete
 * and pick. The view calls back into it, it re-renders the view through refresh, and the result is
 * a file, a launcher restart or an activity result. setResource must come first, because nearly
 * every query reads mResource, its paths and its status resolver. setResourceController must come
 * before any online or local lookup; it also registers the import observer that onDestroy removes.
 * Download and import callbacks that concern the current resource update its shared status object
 * and refresh the view; import refreshes are posted through mHandler.
 */
package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.android.pcassistant.StartMihomeBroadcastReceiver;
import com.android.thememanager.util.ApplyThemeTask;
import com.android.thememanager.util.ResourceStrings;
import com.android.thememanager.util.ThemeApplyParameters;
import com.android.thememanager.util.ThemeApplyUtils;
import com.android.thememanager.util.ThemeHelper;
import com.android.thememanager.util.ThemeTrialManager;
import com.android.thememanager.util.WallpaperApplier;
import com.miui.home.prefs.ThemeStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import miui.mihome.app.FragmentLifecycleCallbacks;
import miui.mihome.resourcebrowser.LoginManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceTrial;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.controller.online.DrmService;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.controller.online.ResourceUrls;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ImportObserver;
import miui.mihome.resourcebrowser.util.NetworkUtils;
import miui.mihome.resourcebrowser.util.ResourceDownloadCallback;
import miui.mihome.resourcebrowser.util.ResourceDownloadHandler;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.util.AnalyticsUtils;

import normerio.miui.drm.DrmManager;

public class ResourceOperationHandler implements FragmentLifecycleCallbacks, ResourceUrls, ImportObserver, ResourceDownloadCallback, OperationListener {

	/**
	 * Progress and title shown by the view; progress -1 with a null title means nothing is
	 * loading.
	 */
	protected LoadingStateInfo mLoadingInfo;
    protected Context mContext;
    private boolean mExchangeState;
    protected Handler mHandler;
    private boolean mIsDownLoading;
    /**
     * Result of the last rights check; cleared by each setResource, set for built-in themes, and
     * read by applyResource.
     */
    boolean mIsLegal;
    /**
     * False for an apply event and true for a trial event, so the asynchronous rights and login
     * steps can tell which one started them.
     */
    protected boolean mIsTrialApply;
    protected ResourceControllerHub mResController;
    protected ResourceContext mResContext;
    protected ResourcePaths mResResolver;
    protected ResourceStatusResolver mResStatusResolver;
    protected Resource mResource;
    protected ResourceDownloadHandler mDownloadHandler;
    protected ResourceImportHandler mImportHandler;
    protected ResourceOperationView mOperationView;
    protected DrmService mService;
    /**
     * Reset to 0 at the start of every apply or trial event.
     */
    int mCheckRightsCountDuringApplyEvent = 0;

    public ResourceOperationHandler(Context context, ResourceContext resourceContext, ResourceOperationView view) {
        // Created before the null check, so a rejected view still leaves this object half-built
        // only inside the failed constructor.
        this.mLoadingInfo = new LoadingStateInfo();
        if (view == null) {
            throw new RuntimeException("Operated view can not be null.");
        }
        this.mContext = context;
        this.mResContext = resourceContext;
        this.mOperationView = view;
        // The view gets this handler back so its buttons reach the on...EventPerformed methods.
        this.mOperationView.setHandler(this);
        this.mDownloadHandler = new ResourceDownloadHandler(this.mContext, this.mResContext);
        this.mDownloadHandler.setResultListener(this);
        this.mDownloadHandler.registerDownloadReceiver();
        this.mService = new DrmService(this.mResContext);
        // Goes through the overridable getImportHandler, so a subclass override runs before the
        // subclass's own fields are set.
        this.mImportHandler = getImportHandler();
        // Handler() binds to the constructing thread's Looper, so posted refreshers run on that
        // thread.
        this.mHandler = new Handler();
    }

    public void setResourceController(ResourceControllerHub resourceController) {
        this.mResController = resourceController;
        this.mImportHandler.addImportObserver(this);
    }

    public Resource getResource() {
        return this.mResource;
    }

    public void setResource(Resource resource) {
        if (resource == null) {
            // A null resource is only logged; it is still stored and used to build the resolvers
            // below.
            Log.e("ResourceOperationHandler", "error !!! resource is null");
        }
        this.mResource = resource;
        this.mResResolver = new ResourcePaths(this.mResource, this.mResContext);
        this.mResStatusResolver = new ResourceStatusResolver(resource);
        // Clears the legality flag so a new resource needs its own rights check.
        reset();
        this.mOperationView.refresh();
    }

    private void reset() {
        this.mIsLegal = false;
    }

    public boolean isAuthorizedResource() {
        return this.mResource.isProductBought();
    }

    public int getPrice() {
        return this.mResource.getProductPrice();
    }

    public boolean isPicker() {
        return this.mResContext.isPicker();
    }

    public boolean isLocalResource() {
        return this.mResStatusResolver.getStatus().isLocal();
    }

    public boolean isOldResource() {
        return this.mResStatusResolver.getStatus().isOld();
    }

    public boolean isImporting() {
        // True only when a download path exists and the import handler reports the resource.
        return this.mResource.getDownloadPath() != null && this.mImportHandler.isResourceImported(this.mResource);
    }

    public boolean isDownloading() {
        // Either the download handler knows this online id (which needs a download path), or
        // setDownloadingState(true) was called and no success callback has yet cleared it.
        return (this.mResource.getDownloadPath() != null && this.mDownloadHandler.checkDownloaded(this.mResource.getOnlineId())) || this.mIsDownLoading;
    }

    private boolean isDefaultTheme() {
        return ThemeStorage.isBuiltInThemeId(this.mResource.getLocalId());
    }

    public boolean isDeletable() {
        // All three must hold: installed locally, metadata outside system or data paths, and not a
        // built-in theme.
        return isLocalResource() && !ResourceHelper.isSystemOrDataPath(this.mResResolver.getMetaPath()) && !isDefaultTheme();
    }

    public LoadingStateInfo getLoadingStateInfo() {
        return this.mLoadingInfo;
    }

    /**
     * Stores the values and re-renders at once; resetLoadingState, by contrast, does not refresh
     * the view.
     */
    public void updateLoadingState(int percent, String title) {
        this.mLoadingInfo.progress = percent;
        this.mLoadingInfo.title = title;
        this.mOperationView.refresh();
    }

    public void resetLoadingState() {
        this.mLoadingInfo.progress = -1;
        this.mLoadingInfo.title = null;
    }

    private void downloadResource() {
        // Starts the rights download task before queuing the content download; the view is
        // refreshed so it can show the queued state.
        new DownloadRightsTask(this, true).execute(new Void[0]);
        this.mDownloadHandler.queueDownload(this.mResource);
        this.mOperationView.refresh();
    }

    protected boolean isLegal() {
        return this.mIsLegal;
    }

    public void setExchangeState(boolean exchangeState) {
        this.mExchangeState = exchangeState;
    }

    public boolean isExchangeState() {
        return this.mExchangeState;
    }

    public void setDownloadingState(boolean flag) {
        this.mIsDownLoading = flag;
    }

    protected Set<String> getWhiteList() {
        // Returns null here; a subclass can override it.
        return null;
    }

    final void ensureAccountLoginBeforeBought() {
        // The buy path continues asynchronously in CheckFreeProductTask.
        new CheckFreeProductTask(this).execute(new Void[0]);
    }

    public void updateStatus() {
        if (this.mResController != null && this.mResController.getLocalController() != null && this.mResource != null) {
            Resource res = this.mResController.getLocalController().getResourceByOnlineId(this.mResource.getOnlineId());
            // Only an online resource with no local id, no local copy under the same online id,
            // and not built in is reset to not local and not old. For example, a resource removed
            // elsewhere keeps its online id but has no local match, so its status drops back to
            // online.
            if (this.mResource.getOnlineId() != null && this.mResource.getLocalId() == null && res == null && !isDefaultTheme()) {
                this.mResStatusResolver.getStatus().setLocal(false);
                this.mResStatusResolver.getStatus().setOld(false);
                this.mOperationView.refresh();
            }
        }
    }

    /**
     * Blocks the calling thread: it may make up to three online calls and sleep for up to five
     * seconds, so it should not run on the UI thread.
     */
    final ResourceOperationHandler$ProductState checkProductState() {
        String productId = this.mResource.getProductId();
        if (TextUtils.isEmpty(productId)) {
            // Without an online id the resource is looked up by its hash, and the first match's
            // online id is adopted and written back to mResource.
            if (TextUtils.isEmpty(this.mResource.getOnlineId())) {
                List<String> hashes = new ArrayList();
                hashes.add(this.mResource.getHash());
                List<Resource> retval = this.mResController.getOnlineController().fetchResourcesByCodes(hashes, true);
                if (!(retval == null || retval.isEmpty())) {
                    this.mResource.setOnlineId(((Resource) retval.get(0)).getOnlineId());
                }
                Log.i("Theme-SelteRix", "Check purchasing state: get online id = " + this.mResource.getOnlineId());
            }
            if (!TextUtils.isEmpty(this.mResource.getOnlineId())) {
                // The product id found in the online detail is saved into mResource so later
                // checks skip this lookup.
                Resource res = this.mResController.getOnlineController().getResourceDetail(this.mResource.getOnlineId(), true);
                if (res != null) {
                    productId = res.getProductId();
                    this.mResource.setProductId(productId);
                }
                Log.i("Theme-SelteRix", "Check purchasing state: get product id = " + productId);
            }
            if (TextUtils.isEmpty(productId)) {
                return ResourceOperationHandler$ProductState.UNKOWN_PRODUCT;
            }
        }
        // Wait up to five seconds for the account information to become available.
        int retry = 5;
        // Credentials are checked at most five times, with a one-second sleep after each failure.
        // If the fifth check fails, --retry takes retry to -1 and the loop ends without a sixth
        // check.
        while (--retry >= 0 && !LoginManager.getInstance(this.mContext).hasValidCredentials()) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            Log.i("Theme-SelteRix", "retrice account information: " + (5 - retry));
        }
        ResourceOperationHandler$ProductState productState;
        // retry is -1 only when every check failed; a success leaves it between 0 and 4.
        if (retry < 0) {
            productState = ResourceOperationHandler$ProductState.UNKOWN_USER;
        } else {
            try {
                Boolean bought = (Boolean) OnlineUrlFactory.fetchProductStatus(productId).get(productId);
                // A missing map entry or false counts as not bought. A network or parsing
                // exception becomes UNKOWN_EXCEPTION rather than propagating.
                productState = bought != null && bought.booleanValue() ? ResourceOperationHandler$ProductState.HAS_BOUGHT
                        : ResourceOperationHandler$ProductState.NOT_BOUGHT;
            } catch (Exception e) {
                e.printStackTrace();
                productState = ResourceOperationHandler$ProductState.UNKOWN_EXCEPTION;
            }
        }
        return productState;
    }

    final boolean isUsingTrialTheme() {
        boolean result = false;
        Pair resource = ThemeHelper.loadCurrentResource(this.mContext);
        // Compares local ids of the current resource and this one; a null local id on the current
        // resource would throw here.
        if (resource != null && ((Resource) resource.first).getLocalId().equals(this.mResource.getLocalId())) {
            // Integer seconds since the trial started must exceed 300. For example, 301000 ms
            // gives 301 and true, while 300999 ms gives 300 and false.
            result = (System.currentTimeMillis() - ThemeHelper.getTrialStartTime()) / 1000 > 300;
        }
        return result;
    }

    @Override
    public void onApplyEventPerformed() {
        // Both fields are reset before the rights check so leftovers from an earlier trial event
        // are not reused.
        this.mCheckRightsCountDuringApplyEvent = 0;
        this.mIsTrialApply = false;
        onCheckResourceRightEventBeforeRealApply();
    }

    protected void onCheckResourceRightEventBeforeRealApply() {
        if (ThemeStorage.isBuiltInThemeId(this.mResource.getLocalId())) {
            // Built-in themes need no rights check and go straight to applyResource.
            this.mIsLegal = true;
        }
        if (this.mIsLegal) {
            applyResource();
        } else {
            // Non-legal resources are checked asynchronously by CheckRightsTask instead of being
            // applied here.
            new CheckRightsTask(this).execute(new Void[0]);
        }
    }

    protected void applyResource() {
        if ("theme".equals(this.mResContext.getResourceCode())) {
            // A theme whose rights check passed is applied: each of its components goes to its
            // runtime path.
            if (isLegal()) {
                new ApplyThemeTask(this.mContext, this.mResContext, this.mResource, getApplyFlags(), -1L, null)
                        .apply(this.mResource, getApplyFlags(), -1L, null);
                // The Launcher shows the new theme.
                StartMihomeBroadcastReceiver.startLauncher(this.mContext, true);
            }
            ResourceTrial trial = ThemeTrialManager.getInstance();
            // Trial bookkeeping runs whether or not the apply happened. An illegal or permanently
            // licensed theme cancels any running trial timer and notification; only a legal theme
            // with non-permanent rights starts a trial.
            if (!isLegal() || isPermanentRights()) {
                trial.cancelTimer();
                trial.cancelOnTrialNotification(this.mContext);
            } else {
                trial.startTrial(this.mResContext, this.mResource);
                AnalyticsUtils.trackItemClick(this.mContext, "trial_apply");
            }
        } else if (isLegal()) {
            // One resource of a kind: a wallpaper or lock-screen image goes through the wallpaper
            // applier, any other kind (a lock style, a sound) through ThemeApplyUtils.
            String code = this.mResContext.getResourceCode();
            ResourcePaths paths = new ResourcePaths(this.mResource, this.mResContext);
            String content = paths.getContentPath();
            long type = ResourceStrings.getResourceType(code);
            // Nothing is applied when the content path is missing or the file does not exist; the
            // event is only logged.
            if (content == null || !new File(content).exists()) {
                Log.w("ResourceOperationHandler", "nothing to apply for " + this.mResource.getLocalId());
            } else if ((type == 2L || type == 4L) && this.mContext instanceof Activity) {
                WallpaperApplier.applyWallpaper((Activity) this.mContext, null, type, Uri.fromFile(new File(content)), false, false);
            } else {
                ThemeApplyParameters parameters = new ThemeApplyParameters();
                // The resource type code doubles as the apply flags for a single-kind apply.
                parameters.applyFlags = type;
                ThemeApplyUtils.applyResource(this.mContext, this.mResContext, this.mResource, parameters, null);
            }
        }
    }

    /** The theme components an apply covers (-1: all). */
    protected long getApplyFlags() {
        return -1L;
    }

    @Override
    public void onBuyEventPerformed() {
        // Checks run in order: network first, then storage, then product id. Each failure shows
        // its own long toast, and an empty product id is only logged.
        if (NetworkUtils.isNetworkAvailable(this.mContext)) {
            if (ResourceHelper.hasEnoughStorage(this.mResource)) {
                if (TextUtils.isEmpty(this.mResource.getProductId())) {
                    Log.i("Theme-SelteRix", "Fail to buy resource because of emtry product ID.");
                } else {
                    // Only a resource with a non-empty product id reaches the account and
                    // free-product check.
                    ensureAccountLoginBeforeBought();
                }
                return;
            }
            Toast.makeText(this.mContext, 2131493932, 1).show();
            return;
        }
        Toast.makeText(this.mContext, 2131493659, 1).show();
    }

    @Override
    public void onShareEventPerformed() {
    }

    @Override
    public void onExchangeEventPerformed() {
    }

    @Override
    public void onTrialEventPerformed() {
        this.mCheckRightsCountDuringApplyEvent = 0;
        this.mIsTrialApply = true;
        AnalyticsUtils.trackItemClick(this.mContext, "trial_download");
        checkTrialLoginStatus();
    }

    private void checkTrialLoginStatus() {
        // Assumes mContext is an Activity; LoginResultHandler receives the outcome and carries the
        // trial flow forward.
        LoginManager.getInstance(this.mContext).login((Activity) this.mContext, new LoginResultHandler(this));
    }

    @Override
    public void onPickEventPerformed() {
        Intent retVal = new Intent();
        String path = this.mResResolver.getContentPath();
        // The picker's caller gets the content path and track id as extras.
        retVal.putExtra("RESPONSE_PICKED_RESOURCE", path);
        retVal.putExtra("RESPONSE_TRACK_ID", this.mResContext.getTrackId());
        if (this.mResContext.getResourceFormat() == 3) {
            // Format 3 also adds the path as a Uri under the ringtone picker's extra.
            retVal.putExtra("android.intent.extra.ringtone.PICKED_URI", ResourceHelper.parseToUri(path));
        }
        Activity activity = (Activity) this.mContext;
        // -1 is Activity.RESULT_OK; the picker closes right after returning the result.
        activity.setResult(-1, retVal);
        activity.finish();
    }

    @Override
    public void onDownloadEventPerformed() {
        if (ResourceHelper.hasEnoughStorage(this.mResource)) {
            downloadResource();
        } else {
            // Without enough storage nothing is queued; onUpdateEventPerformed, by contrast,
            // queues without this check.
            Toast.makeText(this.mContext, 2131493932, 1).show();
        }
    }

    @Override
    public void onUpdateEventPerformed() {
        downloadResource();
    }

    public void onDeleteEventPerformed() {
        if (this.mResStatusResolver.getStatus().isLocal()) {
            String downloadPath = this.mResource.getDownloadPath();
            if (!TextUtils.isEmpty(downloadPath)) {
                // The index file name is the index folder string joined directly to the hash, so
                // the folder string must end with a separator.
                new File(this.mResContext.getIndexFolder() + this.mResource.getHash()).delete();
                new File(downloadPath).delete();
            }
            // Assumes setResourceController was called; mResController is dereferenced without a
            // null check here and in clearOnlineCacheIfNeed.
            this.mResController.getLocalController().removeResource(this.mResource);
            this.mResStatusResolver.getStatus().setLocal(false);
            this.mResStatusResolver.getStatus().setOld(false);
            this.mResource.clearLocalProperties();
        }
        // Runs even for non-local resources, so a stale cached online copy also loses its local
        // flags.
        clearOnlineCacheIfNeed();
    }

    @Override
    public void onDownloadSuccessful(String hash, String downloadPath) {
        // Clears the flag set through setDownloadingState, so isDownloading then depends only on
        // the download handler.
        this.mIsDownLoading = false;
    }

    @Override
    public void onDownloadFailed(String resourceHash, String downloadPath) {
        // Only failures whose first argument matches this resource's download path show the short
        // toast and refresh.
        if (resourceHash.equals(this.mResource.getDownloadPath())) {
            Toast.makeText(this.mContext, 2131493662, 0).show();
            this.mOperationView.refresh();
        }
    }

    public void onDownloadProgressUpdated(String resourceHash, String downloadPath, int progress, int size) {
        // Progress is forwarded to the view only for the matching resource; other downloads are
        // ignored.
        if (resourceHash.equals(this.mResource.getDownloadPath())) {
            this.mOperationView.updateProgress(progress, size);
        }
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the download receiver that onDestroy unregisters; the constructor also
        // registers it.
        this.mDownloadHandler.registerDownloadReceiver();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        this.mDownloadHandler.unregisterDownloadReceiver();
        // Undoes the observer registration made in setResourceController.
        this.mImportHandler.removeImportObserver(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCommentEventPerformed() {
    }

    @Override
    public void onImportStateChange() {
    }

    @Override
    public void onStartImportResource(ResourceImportHandler importer, Resource resource) {
        // An import concerns this resource when its download path or its online id matches; either
        // match is enough.
        if ((resource.getDownloadPath() != null && resource.getDownloadPath().equals(this.mResource.getDownloadPath())) || (resource.getOnlineId() != null && resource.getOnlineId().equals(this.mResource.getOnlineId()))) {
            // Posting moves the view refresh onto the handler's looper thread.
            this.mHandler.post(new HandlerStatusRefresher(this));
        }
    }

    @Override
    public void onImportResourceSuccessful(ResourceImportHandler importer, Resource resource) {
        if ((resource.getDownloadPath() != null && resource.getDownloadPath().equals(this.mResource.getDownloadPath())) || (resource.getOnlineId() != null && resource.getOnlineId().equals(this.mResource.getOnlineId()))) {
            // On success the shared status becomes local and current, and the imported local
            // properties are merged into mResource before the refresh.
            this.mResStatusResolver.getStatus().setLocal(true);
            this.mResStatusResolver.getStatus().setOld(false);
            this.mResource.mergeLocalProperties(resource);
            this.mHandler.post(new DelayedStatusRefresher(this));
        }
    }

    @Override
    public void onImportResourceUpdate(ResourceImportHandler importer, Resource resource) {
    }

    @Override
    public void onImportResourceFail(ResourceImportHandler importer, Resource resource) {
        if ((resource.getDownloadPath() != null && resource.getDownloadPath().equals(this.mResource.getDownloadPath())) || (resource.getOnlineId() != null && resource.getOnlineId().equals(this.mResource.getOnlineId()))) {
            this.mHandler.post(new StatusRefreshRunnable(this));
        }
    }

    protected ResourceImportHandler getImportHandler() {
        // One import handler instance per resource context, shared with other observers.
        return ResourceImportHandler.getInstance(this.mResContext);
    }

    public boolean isComment() {
        return false;
    }

    public boolean isTrialable() {
        boolean result = false;
        if (this.mResContext.isTrialSupported()) {
            File file = new File(this.mResResolver.getRightsPath());
            // Only when the context supports trials, any one of these makes the resource
            // trialable: a positive price, an unbought resource with a product id, or a local copy
            // without a rights file.
            result = this.mResource.getProductPrice() > 0 || (!isAuthorizedResource() && this.mResource.getProductId() != null) || (isLocalResource() && !file.exists());
        }
        return result;
    }

    public boolean isPermanentRights() {
        File file = new File(this.mResResolver.getRightsPath());
        // Any one suffices: bought, free, a local non-trialable resource without a rights file, or
        // an existing rights file that DrmManager reports as permanent.
        return isAuthorizedResource() || getPrice() <= 0 || (isLocalResource() && !isTrialable() && !file.exists()) || (file.exists() && DrmManager.isPermanentRights(file));
    }

    public boolean isSharable() {
        return !TextUtils.isEmpty(this.mResource.getOnlineId());
    }

    public void onUpdateStatus() {
    }

    /**
     * Static so callers without a handler instance can use it. Like checkProductState, it may
     * fetch the online id by hash and then the product detail, and it writes the id, product id
     * and price back into the resource.
     */
    public static boolean checkFreeProductByMihome(Resource resource, ResourceControllerHub resourceController) {
        String productId = resource.getProductId();
        if (TextUtils.isEmpty(resource.getOnlineId())) {
            List<String> hashes = new ArrayList();
            hashes.add(resource.getHash());
            List<Resource> retval = resourceController.getOnlineController().fetchResourcesByCodes(hashes, true);
            if (!(retval == null || retval.isEmpty())) {
                resource.setOnlineId(((Resource) retval.get(0)).getOnlineId());
            }
            Log.i("Theme-SelteRix", "checkFreeProductByMihome: get online id = " + resource.getOnlineId());
        }
        if (!TextUtils.isEmpty(resource.getOnlineId())) {
            Resource res = resourceController.getOnlineController().getResourceDetail(resource.getOnlineId(), true);
            if (res != null) {
                productId = res.getProductId();
                resource.setProductId(productId);
                resource.setProductPrice(res.getProductPrice());
            }
            Log.i("Theme-SelteRix", "checkFreeProductByMihome: get product id = " + productId + " with price " + resource.getProductPrice());
        }
        // Free means no online id could be found or the price is 0 or less. For example, a price
        // of 0 returns true and a price of 100 with an online id returns false.
        if (TextUtils.isEmpty(resource.getOnlineId()) || resource.getProductPrice() <= 0) {
            return true;
        }
        return false;
    }

    final void downloadResourceByMihome() {
        // Unlike downloadResource, queues only the content download, with no rights task and no
        // view refresh.
        this.mDownloadHandler.queueDownload(this.mResource);
    }

    private void clearOnlineCacheIfNeed() {
        // The online controller is queried with the online id; without a cached entry nothing
        // changes.
        Resource resource = this.mResController.getOnlineController().getResourceByPath(this.mResource.getOnlineId());
        if (resource != null) {
            // A fresh resolver is built around the cached online resource so its status flags can
            // be cleared along with its local properties.
            ResourceStatusResolver resStatusResolver = new ResourceStatusResolver(resource);
            resStatusResolver.getStatus().setLocal(false);
            resStatusResolver.getStatus().setOld(false);
            resource.clearLocalProperties();
        }
    }

    public void resetResourceContext(ResourceContext resContext, ResourceControllerHub resController) {
        // The controller is replaced only by a non-null, different instance; the import observer
        // is not registered again.
        if (resController != null && resController != this.mResController) {
            this.mResController = resController;
        }
    }
}
