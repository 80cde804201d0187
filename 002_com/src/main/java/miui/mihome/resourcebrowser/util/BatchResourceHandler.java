/*
 * Routes taps and long presses on resource item views, keeps the set of resources selected in an
 * edit mode, and tracks download progress by online id. initViewState stores a (group, item) pair
 * as each view's tag and attaches shared listeners. Click handling reads that tag back, resolves
 * the Resource through the adapter, and then either toggles its selection or opens its detail
 * page. A long press on a selectable item enters edit mode, which starts an action mode and
 * redraws the list; leaving edit mode clears the selection. Download callbacks update
 * mDownloadBytes, which isDownloading and getDownloadBytes read.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import ixtavex.compat.android.app.MiuiLiveWallpaperCompat;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.util.ThirdAppInfoUtil;
import com.miui.home.resourcebrowser.util.DownloadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import miui.mihome.app.FragmentLifecycleCallbacks;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.BaseResourceFragment;
import miui.mihome.resourcebrowser.activity.ResourceAdapter;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatus;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.widget.DataGroup;

import miui.v5.view.EditActionMode;

/**
 * Handles clicks and long clicks on resource item views and provides an edit mode
 * in which resources can be selected for batch deletion or download.
 */
public class BatchResourceHandler implements ThemeConstants, FragmentLifecycleCallbacks, ResourceDownloadCallback {
    /**
     * These two values match the group indices 0 and 1 that onClickEventPerformed switches on,
     * using literals, on the local page for resource type 2.
     */
    private static final int LOCAL_LIVE_WALLPAPER_BANNER = 1;
    private static final int LOCAL_PHOTO_BANNER = 0;
    /**
     * Resources checked in edit mode. Because this is a HashSet, adding a resource that is already
     * checked has no effect, and lookups depend on Resource's equals and hashCode.
     */
    Set<Resource> mCheckedResourceId = new HashSet();
    /**
     * This class never assigns this field. quitEditMode finishes it only when it is non-null.
     */
    EditActionMode mActionMode;
    private boolean mEditableMode;
    /**
     * Maps an online id to the bytes received so far. A key exists from an accepted queue request
     * until success, failure or cancel removes it, and isDownloading tests only for that key. A
     * value of 0 means the download is queued with no progress yet.
     */
    private Map<String, Integer> mDownloadBytes = new HashMap();
    /**
     * Time of the last list redraw caused by progress, used to limit those redraws to one per 600
     * ms.
     */
    private long mLastNotifyProgressTime;
    private String TAG = "BatchResourceHandler";
    /**
     * These listener objects are built once with this handler and shared by every item view bound
     * in initViewState.
     */
    private View.OnClickListener mItemClickListener = new ClickForwarder(this);
    private View.OnLongClickListener mItemLongClickListener = new LongClickForwarder(this);
    private ActionMode.Callback mActionModeCallback = new EditModeCallback(this);
    /**
     * True only when setSourceType was given 1. It makes deletion the batch action instead of
     * download, and it is the only condition that allows edit mode.
     */
    protected boolean mInLocalResourcePage;
    /**
     * Set by updateEditModeMenuAndTitle together with the button label: false once every
     * selectable resource is checked, true otherwise.
     */
    protected boolean mSelectAllResource;
    protected BaseResourceFragment mFragment;
    protected Activity mActivity;
    protected ResourceAdapter mAdapter;
    protected ResourceControllerHub mResController;
    protected boolean mListenDownloadProgress;
    protected ResourceContext mResContext;
    private ResourceDownloadHandler mDownloadHandler;

    /**
     * Throws for a null fragment or adapter; the resource context is not checked. The activity is
     * read from the fragment once and kept. This object becomes the download result listener, and
     * the download receiver is registered right away; onDestroy undoes that registration.
     */
    public BatchResourceHandler(BaseResourceFragment fragment, ResourceAdapter adapter, ResourceContext resourceContext) {
        if (fragment == null || adapter == null) {
            throw new IllegalArgumentException("BatchResourceOperationHandler() parameters can not be null!");
        }
        this.mFragment = fragment;
        this.mActivity = fragment.getActivity();
        this.mAdapter = adapter;
        this.mResContext = resourceContext;
        this.mDownloadHandler = new ResourceDownloadHandler(this.mActivity, this.mResContext);
        this.mDownloadHandler.setResultListener(this);
        this.mDownloadHandler.ensureReceiverRegistered(true);
    }

    public void setResourceController(ResourceControllerHub resController) {
        this.mResController = resController;
    }

    /**
     * Only the value 1 marks the local page; every other value is treated as the online page.
     */
    public void setSourceType(int resourceSourceType) {
        this.mInLocalResourcePage = resourceSourceType == 1;
    }

    public void clean() {
    }

    /**
     * Returns null for a null pair, or when the group index is not below the adapter count; the
     * item index is passed on unchecked. Example: with 3 groups, (3, 0) gives null, while (2, 0)
     * goes to getDataItem(2, 0).
     */
    protected Resource getResource(Pair<Integer, Integer> resPath) {
        return (resPath == null || ((Integer) resPath.first).intValue() >= this.mAdapter.getCount()) ? null : this.mAdapter.getDataItem(((Integer) resPath.first).intValue(), ((Integer) resPath.second).intValue());
    }

    /**
     * On the local page a resource is selectable only if it can be deleted; on the online page,
     * only if it can be downloaded.
     */
    protected boolean canSelecteResource(Resource resource) {
        return (this.mInLocalResourcePage && canDeleteResource(resource)) || (!this.mInLocalResourcePage && canDownloadResource(resource));
    }

    /**
     * Deletable only when the meta path is non-empty, is not a system or data path according to
     * ResourceHelper, and names a file that exists.
     */
    protected boolean canDeleteResource(Resource resource) {
        String metaPath = new ResourcePaths(resource, this.mResContext).getMetaPath();
        return (TextUtils.isEmpty(metaPath) || ResourceHelper.isSystemOrDataPath(metaPath) || !new File(metaPath).exists()) ? false : true;
    }

    /**
     * Downloadable when the resource is not local, or is local but old, and the download handler
     * does not report its online id as already downloaded.
     */
    protected boolean canDownloadResource(Resource resource) {
        ResourceStatus status = new ResourceStatusResolver(resource).getStatus();
        boolean isResourceDownloadablePage = !status.isLocal() || status.isOld();
        if (isResourceDownloadablePage && !this.mDownloadHandler.checkDownloaded(resource.getOnlineId())) {
            return true;
        }
        return false;
    }

    /**
     * Hands the batch action to a DeleteResourcesTask built with this handler and starts it with
     * no arguments.
     */
    final void deleteOrDownloadResources() {
        new DeleteResourcesTask(this).execute(new Void[0]);
    }

    /**
     * The resource is recorded with 0 bytes only if the handler accepts the queue request, so a
     * rejected request leaves isDownloading false.
     */
    protected void doDownloadResource(Resource resource) {
        if (this.mDownloadHandler.queueDownload(resource, this.mListenDownloadProgress)) {
            this.mDownloadBytes.put(resource.getOnlineId(), Integer.valueOf(0));
        }
    }

    /**
     * Removes the download by the id DownloadUtils finds for the online id, drops the progress
     * entry, and redraws the list so the item stops showing progress.
     */
    protected void doCancelDownload(Resource resource) {
        this.mDownloadHandler.mDownloadManager.remove(DownloadUtils.getDownloadId(this.mActivity, resource.getOnlineId()));
        this.mDownloadBytes.remove(resource.getOnlineId());
        this.mAdapter.notifyDataSetChanged();
    }

    protected boolean isDownloading(Resource resource) {
        return this.mDownloadBytes.containsKey(resource.getOnlineId());
    }

    /**
     * Returns -1 when nothing is tracked for the online id, so a caller can tell "not downloading"
     * from a download at 0 bytes.
     */
    protected int getDownloadBytes(Resource resource) {
        Integer bytes = (Integer) this.mDownloadBytes.get(resource.getOnlineId());
        return bytes != null ? bytes.intValue() : -1;
    }

    /**
     * Does nothing unless allowEditMode permits it. The flag and the first checked resource are
     * set before the action mode starts and before the list is redrawn.
     */
    protected void enterEditMode(View v, Pair<Integer, Integer> resPath) {
        if (allowEditMode()) {
            this.mEditableMode = true;
            this.mCheckedResourceId.add(getResource(resPath));
            this.mActivity.startActionMode(this.mActionModeCallback);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when not in edit mode. The flag is cleared before the action mode finishes, so
     * a second call made during finishing returns at once.
     */
    public void quitEditMode() {
        if (this.mEditableMode) {
            this.mEditableMode = false;
            if (this.mActionMode != null) {
                this.mActionMode.finish();
            }
            this.mCheckedResourceId.clear();
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Views with no tag are ignored. On the local page for resource type 2, groups 0 and 1 are
     * fixed entries that launch another app or the live wallpaper activity, skipping selection;
     * other groups fall through.
     */
    protected void onClickEventPerformed(View v) {
        Pair<Integer, Integer> resPath = (Pair) v.getTag();
        if (resPath != null) {
            // The context must hold EXTRA_CTX_RESOURCE_TYPE as a Long, because the cast and the
            // unboxing require it.
            long resType = ((Long) this.mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE")).longValue();
            if (this.mInLocalResourcePage && resType == 2) {
                switch (((Integer) resPath.first).intValue()) {
                    case 0:
                        new ThirdAppInfoUtil(this.mActivity, this.mFragment, resType).startThirdPartApp();
                        return;
                    case 1:
                        startLiveWallpaperActivity();
                        return;
                    default:
                        break;
                }
            }
            // In edit mode a tap toggles selection, and unchecking the last resource leaves edit
            // mode instead of keeping an empty selection. Outside edit mode the tap opens the
            // detail page for the pair.
            if (this.mEditableMode) {
                Resource resource = getResource(resPath);
                if (canSelecteResource(resource)) {
                    if (this.mCheckedResourceId.contains(resource)) {
                        this.mCheckedResourceId.remove(resource);
                    } else {
                        this.mCheckedResourceId.add(resource);
                    }
                    if (this.mCheckedResourceId.isEmpty()) {
                        quitEditMode();
                    } else {
                        setViewCheckBoxState(v);
                        updateEditModeMenuAndTitle();
                    }
                } else {
                    // A resource that cannot be selected gets a toast whose message is filled with
                    // a type label chosen by the current page.
                    String resourceType;
                    if (this.mInLocalResourcePage) {
                        resourceType = this.mActivity.getString(2131493689);
                    } else {
                        resourceType = this.mActivity.getString(2131493690);
                    }
                    Toast.makeText(this.mActivity, this.mActivity.getString(2131493688, new Object[]{resourceType}), 0).show();
                }
            } else {
                this.mFragment.startDetailActivityForResource(resPath);
            }
        }
    }

    /**
     * Returns true, consuming the long press, only when it enters edit mode. It declines for an
     * untagged view, while the local page is still loading data, when already in edit mode, or
     * when the resource is not selectable.
     */
    protected boolean onLongClickEventPerformed(View v) {
        Pair<Integer, Integer> resPath = (Pair) v.getTag();
        if (resPath == null) {
            return false;
        }
        if ((this.mInLocalResourcePage && this.mAdapter.isLoadingData()) || this.mEditableMode || !canSelecteResource(getResource(resPath))) {
            return false;
        }
        enterEditMode(v, resPath);
        return true;
    }

    public boolean isEditMode() {
        return this.mEditableMode;
    }

    public View.OnClickListener getResourceClickListener() {
        return this.mItemClickListener;
    }

    public View.OnLongClickListener getResourceLongClickListener() {
        return this.mItemLongClickListener;
    }

    /**
     * Call this on every bind, so a reused view gets its new pair for the click handlers and its
     * checkbox reflects the current selection.
     */
    public void initViewState(View view, Pair<Integer, Integer> resPath) {
        view.setTag(resPath);
        view.setOnClickListener(this.mItemClickListener);
        view.setOnLongClickListener(this.mItemLongClickListener);
        setViewCheckBoxState(view);
    }

    /**
     * Edit mode is allowed only on the local page; subclasses can override this.
     */
    protected boolean allowEditMode() {
        return this.mInLocalResourcePage;
    }

    /**
     * Acts only when edit mode is allowed and the view is tagged. The checkbox is VISIBLE only in
     * edit mode for a selectable resource and GONE otherwise, and it is checked only when the
     * resource is selected. Views without an android.R.id.checkbox child are left alone.
     */
    private void setViewCheckBoxState(View view) {
        CheckBox checkBox;
        boolean checkable = false;
        boolean checked = false;
        if (allowEditMode()) {
            Pair<Integer, Integer> resPath = (Pair) view.getTag();
            if (resPath != null) {
                Resource resource = getResource(resPath);
                if (this.mEditableMode && this.mCheckedResourceId.contains(resource)) {
                    checked = true;
                }
                if (this.mEditableMode && canSelecteResource(resource)) {
                    checkable = true;
                }
                checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
                if (checkBox != null) {
                    checkBox.setVisibility(checkable ? 0 : 8);
                    checkBox.setChecked(checked);
                }
            }
        }
    }

    /**
     * Redraws the list and reloads the adapter's data so the new file appears, then stops tracking
     * the id.
     */
    public void onDownloadSuccessful(String filePath, String onlineId) {
        this.mAdapter.notifyDataSetChanged();
        this.mAdapter.loadData();
        this.mDownloadBytes.remove(onlineId);
    }

    /**
     * Shows a short failure toast and stops tracking the id; the list is not redrawn here.
     */
    public void onDownloadFailed(String filePath, String onlineId) {
        Toast.makeText(this.mActivity, 2131493662, 0).show();
        this.mDownloadBytes.remove(onlineId);
    }

    /**
     * Updates where current equals total are skipped, which leaves completion to
     * onDownloadSuccessful. Bytes are stored on every other update, but redraws need more than 600
     * ms since the last one. Example: updates 300 ms and 700 ms after a redraw cause a redraw only
     * at 700 ms.
     */
    public void onDownloadProgressUpdated(String filePath, String onlineId, int currentBytes, int totalBytes) {
        if (currentBytes != totalBytes) {
            this.mDownloadBytes.put(onlineId, Integer.valueOf(currentBytes));
            if (System.currentTimeMillis() - this.mLastNotifyProgressTime > 600) {
                this.mLastNotifyProgressTime = System.currentTimeMillis();
                this.mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The local page uses the local id. Otherwise the online id is used, or the local id when the
     * online id is null.
     */
    protected String getResourceId(Resource resource) {
        return this.mInLocalResourcePage ? resource.getLocalId() : resource.getOnlineId() != null ? resource.getOnlineId() : resource.getLocalId();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onAttach(Activity activity) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    /**
     * Leaving the screen discards any edit-mode selection.
     */
    public void onPause() {
        quitEditMode();
    }

    public void onStop() {
    }

    /**
     * Unregisters the receiver that the constructor registered.
     */
    public void onDestroy() {
        this.mDownloadHandler.unregisterDownloadReceiver();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A missing or forbidden activity is logged rather than thrown, so the tap then has no effect.
     */
    private void startLiveWallpaperActivity() {
        try {
            Intent intent = MiuiLiveWallpaperCompat.createLiveWallpaperIntent(this.mActivity);
            this.mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(this.TAG, e.toString());
        } catch (SecurityException e2) {
            Log.e(this.TAG, e2.toString());
        }
    }

    /**
     * The title shows the checked count in a plural form. The number of selectable resources is
     * recounted across all data groups on every call. Example: with 4 selectable and 4 checked,
     * mSelectAllResource becomes false and the button takes its other label; with 3 checked it
     * becomes true.
     */
    protected void updateEditModeMenuAndTitle() {
        // The count picks the quantity and is formatted into the string.
        String titleStr = String.format(this.mActivity.getResources().getQuantityString(2131755008, this.mCheckedResourceId.size()), new Object[]{Integer.valueOf(this.mCheckedResourceId.size())});
        this.mActionMode.setTitle(titleStr);
        int totalResourceCount = 0;
        for (int i = 0; i < this.mAdapter.getDataSet().size(); i++) {
            Iterator iterator = ((DataGroup) this.mAdapter.getDataSet().get(i)).iterator();
            while (iterator.hasNext()) {
                if (canSelecteResource((Resource) iterator.next())) {
                    totalResourceCount++;
                }
            }
        }
        if (this.mCheckedResourceId.size() == totalResourceCount) {
            this.mSelectAllResource = false;
            this.mActionMode.setButton(android.R.id.button2, 2131493871);
            return;
        }
        this.mSelectAllResource = true;
        this.mActionMode.setButton(android.R.id.button2, 2131493870);
    }
}
