/*
 * Base fragment for resource lists. After the activity is created, it takes the resource context,
 * controller hub and theme helper from the ResourceBrowser singleton, finishing the activity if
 * the context or hub is missing. It then builds the adapter and batch handler through subclass
 * factories, observes both the local and the online controller, and sets up the list view. On each
 * resume an active fragment binds its context, controller and groups into the singleton and
 * reloads through the reloadFirstPage or reloadPage hooks; an inactive one clears its adapter. A
 * counter kept in the progress bar's tag shows the bar while any loader task runs.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.thememanager.activity.ThemeActivityHelper;
import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.selterix.R;

import java.util.List;

import miui.mihome.app.ThemeChangeListener;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ControllerObserver;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.AudioBatchResourceHandler;
import miui.mihome.resourcebrowser.util.BatchOperationHandler;
import miui.mihome.resourcebrowser.util.DebugConfig;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.task.StorageEnv;
import miui.mihome.task.TaskListener;

public abstract class ResourceListFragment extends ResumeAwareFragment implements ThemeChangeListener, TaskListener<Void, Resource, List<Resource>>, ResourcePaths, ControllerObserver {
    public ResourceListAdapter adapter;
    protected ThemeActivityHelper activityHelper;
    protected ResourceBrowser resourceManager;
    public Activity mActivity;
    public ResourceContext resourceContext;
    protected ResourceControllerHub controller;
    protected BatchOperationHandler listHelper;
    protected Handler mHandler;
    protected ListView listView;
    /**
     * Stays true until a load runs with storage mounted, so the first real load uses
     * reloadFirstPage.
     */
    private boolean firstLoad;
    protected View loadingProgressBar;
    /**
     * Starts as the batch handler and becomes the theme helper when the host is a
     * ThemeTabActivity.
     */
    protected ItemChangeListener listener;
    GestureDetector gestureDetector;
    float downX;
    float downY;

    protected abstract ResourceListAdapter createAdapter();

    protected abstract int getColumnCount();

    protected abstract int getLayoutId();

    public ResourceListFragment() {
        this.firstLoad = true;
        this.downX = 0.0f;
        this.downY = 0.0f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mActivity = getActivity();
        this.resourceManager = ResourceBrowser.getInstance();
        this.resourceContext = createResourceContext();
        this.controller = createController();
        this.activityHelper = (ThemeActivityHelper) this.resourceManager.getThemeActivity();
        // On failure everything after this is skipped, so the adapter and list view are never
        // created.
        if (this.resourceManager == null || this.resourceContext == null || this.controller == null) {
            this.mActivity.finish();
            return;
        }
        // Components come first because setupListView hands the adapter to the list.
        initComponents();
        // Both observers are removed in onDestroy.
        this.controller.getLocalController().addObserver(this);
        this.controller.getOnlineController().addObserver(this);
        setupListView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onResumeLoad() {
        super.onResumeLoad();
        // Hidden tabs clear their adapter instead of loading.
        if (isActive()) {
            loadResources();
        } else {
            clearResources();
        }
    }

    protected void loadResources() {
        // Binding first makes the singleton describe this list before any reload runs.
        bindController();
        // Without external storage the adapter is disabled and nothing reloads; firstLoad stays
        // true for the next resume.
        if (!StorageEnv.isExternalMounted()) {
            this.adapter.setEnabled(false);
            Toast.makeText(this.mActivity, R.string.insert_sd_card, Toast.LENGTH_SHORT).show();
        } else {
            if (this.firstLoad) {
                reloadFirstPage();
                this.firstLoad = false;
            } else {
                reloadPage();
            }
            this.adapter.notifyDataSetChanged();
            notifyThemeChanged();
        }
    }

    protected void clearResources() {
        this.adapter.clean();
    }

    protected void reloadFirstPage() {
    }

    protected void reloadPage() {
    }

    protected void bindController() {
        this.resourceManager.setCurrentResourceContext(this.resourceContext);
        this.resourceManager.setCurrentController(this.controller);
        this.resourceManager.setDataGroups(this.adapter.getGroups());
    }

    protected void notifyThemeChanged() {
        if (this.activityHelper != null) {
            this.activityHelper.refreshState();
            this.activityHelper.refreshViews();
        }
    }

    @Override
    public void onPause() {
        // The adapter is cleaned on every pause; the next resume reloads it.
        this.adapter.clean();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.controller != null) {
            this.controller.getLocalController().removeObserver(this);
            this.controller.getOnlineController().removeObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.adapter.clearImageCache();
        if (DebugConfig.DEBUG) {
            Log.i("Theme", "ThemeManger onLowMemory(): ");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data ends the host activity and passes the result on.
        if (data != null) {
            this.mActivity.setResult(resultCode, data);
            this.mActivity.finish();
        }
    }

    protected ResourceContext createResourceContext() {
        Bundle args = getArguments();
        // Without arguments or a resource_context_key, the browser's current context is used;
        // otherwise the context is looked up by that code.
        if (args == null) {
            return this.resourceManager.getCurrentResourceContext();
        }
        String resCode = args.getString("resource_context_key");
        if (resCode == null) {
            return this.resourceManager.getCurrentResourceContext();
        }
        return this.resourceManager.getResourceContext(resCode);
    }

    protected ResourceControllerHub createController() {
        return this.resourceManager.getController(this.resourceContext);
    }

    protected void initComponents() {
        this.adapter = createAdapter();
        this.adapter.setController(this.controller);
        this.listHelper = createListHelper();
        this.listHelper.setController(this.controller);
        this.listHelper.setSystemMode(getColumnCount());
        setItemListener(this.listHelper);
        // The batch handler also serves as the adapter's thumbnail manager.
        this.adapter.setThumbnailManager(this.listHelper);
        this.mHandler = new Handler();
    }

    protected void setupListView() {
        this.listView = (ListView) getView().findViewById(16908298);
        View header = getHeaderView();
        if (header != null) {
            this.listView.addHeaderView(header);
        }
        this.listView.setAdapter(this.adapter);
        this.listView.setFastScrollEnabled(true);
        // Only format 3 keeps list dividers; the same format picks AudioBatchResourceHandler in
        // createListHelper.
        if (this.resourceContext.getResourceFormat() != 3) {
            this.listView.setDividerHeight(0);
        }
        this.gestureDetector = new GestureDetector(this.mActivity, new ScrollGestureListener(this));
        this.listView.setOnTouchListener(new ActivityTouchListener(this));
        this.loadingProgressBar = getView().findViewById(R.id.loadingprogressbar);
        if (getActivity() instanceof ThemeTabActivity) {
            // Replaces the batch handler set in initComponents as the scroll listener.
            setItemListener(this.activityHelper);
        }
    }

    protected BatchOperationHandler createListHelper() {
        return this.resourceContext.getResourceFormat() == 3 ? new AudioBatchResourceHandler(this, this.adapter, this.resourceContext) : new BatchOperationHandler(this, this.adapter, this.resourceContext);
    }

    protected View getHeaderView() {
        return null;
    }

    /**
     * resRef.first is the item index and resRef.second its group. The source type comes from the
     * group, subclasses add extras through putExtras, and request code 1 brings the result back to
     * onActivityResult.
     */
    public void startDetailActivity(Pair<Integer, Integer> resRef) {
        Intent intent = new Intent();
        Pair<String, String> componentName = getDetailActivityComponent();
        intent.setClassName(componentName.first, componentName.second);
        intent.addFlags(67108864);
        intent.putExtra("REQUEST_RES_INDEX", resRef.first);
        intent.putExtra("REQUEST_RES_GROUP", resRef.second);
        intent.putExtra("REQUEST_SOURCE_TYPE", getSourceType(resRef.second.intValue()));
        putExtras(intent);
        startActivityForResult(intent, 1);
    }

    protected void putExtras(Intent intent) {
    }

    protected Pair<String, String> getDetailActivityComponent() {
        return new Pair<>(this.resourceContext.getDetailActivityPackage(), this.resourceContext.getDetailActivityClass());
    }

    /**
     * By default the column count doubles as the source type, whatever the group.
     */
    protected int getSourceType(int groupId) {
        return getColumnCount();
    }

    @Override
    public void onResourceChanged() {
        // Controller callbacks are posted to mHandler, created in initComponents, so the adapter
        // refresh runs on that thread.
        this.mHandler.post(new AdapterRefreshRunnable(this));
    }

    @Override
    public void onResourceRefreshed() {
    }

    @Override
    public void onPreExecute() {
        setProgressBarVisibility(true);
    }

    @Override
    public void onPostExecute(List<Resource> result) {
        setProgressBarVisibility(false);
    }

    @Override
    public void onProgressUpdate(Resource... values) {
    }

    @Override
    public void onCancelled() {
        // Decrements the running-task counter, treating a missing tag as 0, and hides the bar once
        // it reaches 0 or below; it never shows the bar.
        int count;
        Integer times = (Integer) this.loadingProgressBar.getTag();
        if (times == null) {
            count = 0;
        } else {
            count = times.intValue() - 1;
        }
        this.loadingProgressBar.setTag(Integer.valueOf(count));
        if (count <= 0) {
            this.loadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onThemeChanged(boolean clear) {
        ResourceHelper.checkStorage(this.mActivity);
    }

    // The progress bar's tag counts the tasks that are still running.
    public void setProgressBarVisibility(boolean visible) {
        // Each start adds one and each finish subtracts one. For example, a null tag with two
        // starts gives 2, one finish gives 1 and the bar stays, and the next finish gives 0 and
        // hides it. A null tag with a finish gives 0.
        Integer num = (Integer) this.loadingProgressBar.getTag();
        Integer times = Integer.valueOf(num != null ? num.intValue() + (visible ? 1 : -1) : visible ? 1 : 0);
        this.loadingProgressBar.setTag(times);
        if (times.intValue() > 0) {
            this.loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            this.loadingProgressBar.setVisibility(View.GONE);
        }
    }

    private void setItemListener(ItemChangeListener l) {
        this.listener = l;
    }
}
