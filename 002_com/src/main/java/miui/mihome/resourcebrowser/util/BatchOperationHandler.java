/*
 * Drives multi-select on a resource list page. bindItem tags each row view with its position pair
 * and attaches shared click and long-click listeners. A long click on a selectable item, when
 * supportsSelection allows it, starts an ActionMode, and later clicks toggle items in
 * selectedResources until the set empties or the page pauses. In system mode an item is selectable
 * only if it has a local meta file; otherwise it must be downloadable. Downloads go through a
 * ResourceDownloadHandler whose receiver is registered in the constructor and unregistered in
 * onDestroy, and whose callbacks clear pendingDownloads and refresh the adapter.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ixtavex.android.app.AlertDialogBuilder;
import com.android.thememanager.activity.ThemeHostActivity;
import com.android.thememanager.util.WallpaperPickHelper;
import com.android.thememanager.view.SliderActionListener;
import com.xiaomi.common.library.utils.DeviceModels;
import com.xiaomi.common.library.utils.ToastUtils;
import miui.mihome.app.FragmentLifecycleCallbacks;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ItemChangeListener;
import miui.mihome.resourcebrowser.activity.ResourceListAdapter;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatus;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

public class BatchOperationHandler implements FragmentLifecycleCallbacks, ResourceDownloadCallback, ItemChangeListener {
    /**
     * Passed to downloadManager.queueDownload as its second argument on each queued download.
     */
    protected boolean overwriteExisting;
    /**
     * Changes three things: which items may be selected, which id getItemKey returns, and whether
     * the first two rows of resource type 2 open pickers.
     */
    protected boolean systemMode;
    protected Activity mActivity;
    protected ResourceContext resourceContext;
    protected ResourceListAdapter adapter;
    protected ResourceListFragment listPage;
    protected ResourceControllerHub resourceController;
    protected boolean titleEnabled;
    /**
     * Package-private so helper listeners can read it. Its size feeds both the action mode title
     * and the delete prompt, and endSelection empties it.
     */
    Set<Resource> selectedResources;
    /**
     * Set by startSelection and finished by endSelection; updateTitle sets its title, so titles
     * are updated only after startSelection has run.
     */
    ActionMode mActionMode;
    private ResourceDownloadHandler downloadManager;
    private boolean inSelectionMode;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private ActionMode.Callback actionModeCallback;
    private SliderActionListener selectionCallback;
    /**
     * Keyed by online id; the value is always 0, so only whether a key is present matters, which
     * is what isDownloading checks.
     */
    private Map<String, Integer> pendingDownloads;

    /**
     * The listener objects are built before the null check, and the download handler only after
     * it. A null listPage or adapter throws IllegalArgumentException; resourceContext is not
     * checked.
     */
    public BatchOperationHandler(final ResourceListFragment listPage, final ResourceListAdapter adapter, final ResourceContext resourceContext) {
        this.selectedResources = new HashSet<Resource>();
        this.pendingDownloads = new HashMap<String, Integer>();
        this.clickListener = new ItemClickListener(this);
        this.longClickListener = new ItemLongClickListener(this);
        this.actionModeCallback = new ResourceActionModeCallback(this);
        this.selectionCallback = new ResourceActionListener(this);
        if (listPage != null && adapter != null) {
            this.listPage = listPage;
            this.mActivity = listPage.getActivity();
            this.adapter = adapter;
            this.resourceContext = resourceContext;
            this.downloadManager = new ResourceDownloadHandler(this.mActivity, this.resourceContext);
            this.downloadManager.setResultListener(this);
            this.downloadManager.ensureReceiverRegistered(true);
            return;
        }
        throw new IllegalArgumentException("BatchResourceOperationHandler() parameters can not be null!");
    }

    public void setController(final ResourceControllerHub resourceController) {
        this.resourceController = resourceController;
    }

    public void setSystemMode(final int n) {
        // Any value other than 1, including 0, turns system mode off.
        this.systemMode = (n == 1);
    }

    public void clean() {
    }

    protected void updateTitle() {
        if (this.titleEnabled) {
        }
        // The plural form is picked by the selected count and then filled with that same count;
        // for example, 3 selected chooses the form for 3 and inserts 3.
        final String format = String.format(this.mActivity.getResources().getQuantityString(com.miui.selterix.R.plurals.v5_edit_mode_title, this.selectedResources.size()), this.selectedResources.size());
        this.mActionMode.setTitle(format);
    }

    protected Resource getResource(final Pair<Integer, Integer> pair) {
        // Only the first value is checked against the adapter count; the second is passed on as
        // is. For example, with 5 items a first value of 5 gives null.
        if (pair == null || (int) pair.first >= this.adapter.getCount()) {
            return null;
        }
        return this.adapter.getItemAt((int) pair.first, (int) pair.second);
    }

    protected boolean canBeSelected(final Resource resource) {
        // In system mode an item needs local meta; outside it, the item must be downloadable.
        return (this.systemMode && this.hasLocalMeta(resource)) || (!this.systemMode && this.isDownloadable(resource));
    }

    protected boolean hasLocalMeta(final Resource resource) {
        final String metaPath = new ResourcePaths(resource, this.resourceContext).getMetaPath();
        // All three must hold: the meta path is non-empty, it is not a system or data path as
        // ResourceHelper judges it, and a file exists there.
        return !TextUtils.isEmpty(metaPath) && !ResourceHelper.isSystemOrDataPath(metaPath) && new File(metaPath).exists();
    }

    /**
     * Requires the resource to be non-local or old, and checkDownloaded on its online id to return
     * false.
     */
    protected boolean isDownloadable(final Resource resource) {
        final ResourceStatus status = new ResourceStatusResolver(resource).getStatus();
        return (!status.isLocal() || status.isOld()) && !this.downloadManager.checkDownloaded(resource.getOnlineId());
    }

    final void deleteSelectedAsync() {
        // DeleteConfirmListener reaches this after the user confirms; BatchResourceTask does the
        // deletion as an AsyncTask.
        new BatchResourceTask(this).execute(new Void[0]);
    }

    protected void queueDownload(final Resource resource) {
        // Only downloads that the handler accepts are tracked. The id stays pending until
        // onDownloadSuccessful or onDownloadFailed removes it.
        if (this.downloadManager.queueDownload(resource, this.overwriteExisting)) {
            this.pendingDownloads.put(resource.getOnlineId(), 0);
        }
    }

    protected boolean isDownloading(final Resource resource) {
        return this.pendingDownloads.containsKey(resource.getOnlineId());
    }

    protected void startSelection(final View view, final Pair<Integer, Integer> pair) {
        // supportsSelection returns false in this class, so selection only starts where a subclass
        // returns true.
        if (this.supportsSelection()) {
            this.inSelectionMode = true;
            // The long-pressed item becomes the first selection before the action mode starts.
            this.selectedResources.add(this.getResource(pair));
            this.updateCheckBox(view);
            this.mActionMode = this.mActivity.startActionMode(this.actionModeCallback);
            // Redraws every row so each bound view shows its checkbox state for selection mode.
            this.adapter.notifyDataSetChanged();
        }
    }

    protected void refreshTabs() {
        // Relies on the ResourceBrowser singleton holding a theme activity.
        final ThemeHostActivity themeActivity = ResourceBrowser.getInstance().getThemeActivity();
        themeActivity.updateActionBar();
        themeActivity.updateTabs();
    }

    public void endSelection() {
        if (this.inSelectionMode) {
            // The flag is cleared before finish(), so a call back into endSelection while
            // finishing returns at once.
            this.inSelectionMode = false;
            if (this.mActionMode != null) {
                this.mActionMode.finish();
            }
            this.selectedResources.clear();
            this.refreshTabs();
            this.adapter.notifyDataSetChanged();
        }
    }

    protected void onItemClick(final View view) {
        // The tag is the position pair set by bindItem; views without one are ignored.
        final Pair<Integer, Integer> pair = (Pair<Integer, Integer>) view.getTag();
        if (pair != null) {
            final long longValue = (long) this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE");
            // The extra meta is unboxed as a long. In system mode, resource type 2 sends the first
            // two rows to pickers instead of selection or detail.
            if (this.systemMode && longValue == 2L) {
                // Row 0 starts WallpaperPickHelper and row 1 the live wallpaper picker; any other
                // row falls through to the normal click handling.
                switch ((int) pair.first) {
                    case 0: {
                        new WallpaperPickHelper(this.mActivity, this.listPage, longValue).startPick();
                        return;
                    }
                    case 1: {
                        this.openLiveWallpaperPicker();
                        return;
                    }
                }
            }
            if (this.inSelectionMode) {
                final Resource resource = this.getResource(pair);
                if (this.canBeSelected(resource)) {
                    // A selected item is removed and an unselected one added. Removing the last
                    // one ends selection entirely rather than leaving an empty action mode.
                    if (this.selectedResources.contains(resource)) {
                        this.selectedResources.remove(resource);
                    } else {
                        this.selectedResources.add(resource);
                    }
                    if (this.selectedResources.isEmpty()) {
                        this.endSelection();
                    } else {
                        this.updateCheckBox(view);
                        this.updateTitle();
                    }
                } else {
                    // The message names the category the mode requires: system items in system
                    // mode, downloaded items otherwise. Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.mActivity, this.mActivity.getString(com.miui.selterix.R.string.resource_can_not_selected, new Object[]{this.systemMode ? this.mActivity.getString(com.miui.selterix.R.string.resource_system_title) : this.mActivity.getString(com.miui.selterix.R.string.resource_downloaded_title)}), 0).show();
                }
            } else {
                // Outside selection, a click opens the detail page for this position pair.
                this.listPage.startDetailActivity(pair);
            }
        }
    }

    protected boolean onItemLongClick(final View view) {
        final Pair<Integer, Integer> pair = (Pair<Integer, Integer>) view.getTag();
        if (pair == null) {
            return false;
        }
        // In system mode a long press is refused while the adapter has running tasks; outside
        // system mode it is always allowed.
        final boolean b = !this.systemMode || !this.adapter.hasRunningTasks();
        if (b && !this.inSelectionMode && this.canBeSelected(this.getResource(pair))) {
            this.startSelection(view, pair);
            return true;
        }
        return false;
    }

    public boolean isInSelectionMode() {
        return this.inSelectionMode;
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onScrollUp() {
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public void bindItem(final View view, final Pair<Integer, Integer> pair) {
        view.setTag(pair);
        view.setOnClickListener(this.clickListener);
        view.setOnLongClickListener(this.longClickListener);
        // The checkbox is refreshed on every bind, so a view reused for another position shows
        // that position's state.
        this.updateCheckBox(view);
    }

    protected boolean supportsSelection() {
        return false;
    }

    private void updateCheckBox(final View view) {
        if (this.supportsSelection()) {
            final Pair pair = (Pair) view.getTag();
            if (pair == null) {
                return;
            }
            final Resource resource = this.getResource((Pair<Integer, Integer>) pair);
            // An item is checked only if it is in the selected set, and shown only if it could be
            // selected. 0 and 8 are View.VISIBLE and View.GONE.
            final boolean b = this.inSelectionMode && this.selectedResources.contains(resource);
            final boolean b2 = this.inSelectionMode && this.canBeSelected(resource);
            final CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
            if (checkBox != null) {
                checkBox.setVisibility(b2 ? 0 : 8);
                checkBox.setChecked(b);
            }
        }
    }

    @Override
    public void onDownloadSuccessful(final String s, final String s2) {
        // Reloads the list so the item shows its downloaded state; the second argument is the
        // online id dropped from pendingDownloads.
        this.adapter.notifyDataSetChanged();
        this.adapter.startAllLoaders();
        this.pendingDownloads.remove(s2);
    }

    @Override
    public void onDownloadFailed(final String s, final String s2) {
        Toast.makeText(this.mActivity, com.miui.selterix.R.string.download_failed, 0).show();
        this.pendingDownloads.remove(s2);
    }

    protected String getItemKey(final Resource resource) {
        // In system mode, or when there is no online id, items are keyed by local id; otherwise by
        // online id.
        if (this.systemMode || resource.getOnlineId() == null) {
            return resource.getLocalId();
        }
        return resource.getOnlineId();
    }

    @Override
    public void onCreate(final Bundle bundle) {
    }

    @Override
    public void onAttach(final Activity activity) {
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // Leaving the page drops any active selection.
        this.endSelection();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Matches ensureReceiverRegistered in the constructor.
        this.downloadManager.unregisterDownloadReceiver();
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
    }

    private void openLiveWallpaperPicker() {
        final Intent intent = new Intent();
        // Candidates are tried in order. First comes the standard picker component, chosen by SDK
        // level: above 10 it is LiveWallpaperActivity, otherwise the list activity. Then come
        // alternatives for devices matched by DeviceModels, and finally display settings.
        if (Build.VERSION.SDK_INT > 10) {
            intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperActivity");
        } else {
            intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");
        }
        // Checks that the explicit component resolves before it is started.
        List<ResolveInfo> list = this.mActivity.getPackageManager().queryIntentActivities(intent, 0);
        boolean b;
        if (list != null && !list.isEmpty()) {
            b = true;
        } else {
            b = false;
        }
        // On a matching device the list activity is retried when the first component did not
        // resolve.
        if (!b && DeviceModels.isVivoXplay()) {
            intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");
            list = this.mActivity.getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && !list.isEmpty()) {
                b = true;
            }
        }
        // Two component names are tried in turn on matching devices; a match also sets the
        // SET_WALLPAPER action on the intent.
        if (!b && DeviceModels.isHtc()) {
            intent.setClassName("com.htc.home.personalize", "com.htc.home.personalize.picker.WallpaperLivePicker");
            list = this.mActivity.getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && !list.isEmpty()) {
                intent.setClassName("com.htc.home.personalize", "com.htc.home.personalize.picker.WallpaperLivePicker");
                intent.setAction("android.intent.action.SET_WALLPAPER");
                b = true;
            }
            if (!b) {
                intent.setClassName("com.htc.home.personalize", "com.htc.home.personalize.WallpaperLivePicker");
                list = this.mActivity.getPackageManager().queryIntentActivities(intent, 0);
                if (list != null && !list.isEmpty()) {
                    intent.setClassName("com.htc.home.personalize", "com.htc.home.personalize.WallpaperLivePicker");
                    intent.setAction("android.intent.action.SET_WALLPAPER");
                    b = true;
                }
            }
        }
        if (!b) {
            // No live wallpaper picker found: fall back to the display settings.
            try {
                final Intent intent2 = new Intent("android.settings.DISPLAY_SETTINGS");
                this.mActivity.startActivity(intent2);
            } catch (ActivityNotFoundException ex) {
                ToastUtils.makeToastResource(this.mActivity, com.miui.selterix.R.string.cannot_open_live_wallpaper, 1).show();
                Log.e("BatchResourceHandler", ex.toString());
            } catch (SecurityException ex2) {
                ToastUtils.makeToastResource(this.mActivity, com.miui.selterix.R.string.cannot_open_live_wallpaper, 1).show();
                Log.e("BatchResourceHandler", ex2.toString());
            }
            return;
        }
        // Reached only when one of the candidates resolved.
        this.mActivity.startActivity(intent);
    }

    final void confirmDeleteAll() {
        // The prompt shows the selected count. Cancel has no listener, so it only dismisses; OK
        // goes to ConfirmDialogListener.
        new AlertDialogBuilder(this.mActivity).setMessage(this.mActivity.getString(com.miui.selterix.R.string.resource_delete_all, new Object[]{this.selectedResources.size()})).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new ConfirmDialogListener(this)).show();
    }
}
