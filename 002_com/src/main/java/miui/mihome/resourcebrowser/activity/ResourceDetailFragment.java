/*
 * Shows one resource from a list in a detail screen and lets the user step back and forth through
 * that list. initDataSet must run first: it takes the list either from the shared groups in
 * ResourceBrowser or, for a view intent, from a one-item set. onActivityCreated then builds the
 * views and shows the chosen item. Each change of item starts a background detail fetch, whose
 * answer is applied in onDetailTaskFinish only if that index is still shown. Near the end of an
 * online list, another page is fetched and appended in onListTaskFinish. Many of the action
 * callbacks do nothing here.
 */
package miui.mihome.resourcebrowser.activity;

import com.miui.selterix.R;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.thememanager.comment.ResourceCommentEditActivity;
import com.miui.home.prefs.ThemeStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miui.mihome.async.AsyncTaskBase;
import miui.mihome.resourcebrowser.LoginManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.controller.online.CloudRequestUtils;
import miui.mihome.resourcebrowser.controller.online.HttpStatusException;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.controller.online.ResourceUrls;
import miui.mihome.resourcebrowser.controller.online.NetworkHelper;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.AnalyticsUtils;
import miui.mihome.resourcebrowser.util.PreviewController;
import miui.mihome.resourcebrowser.util.ResourceEventListener;
import miui.mihome.resourcebrowser.util.TextViewUtils;
import miui.mihome.resourcebrowser.view.FullScreenListener;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationView;
import miui.mihome.resourcebrowser.view.ResourceScreenView;
import miui.mihome.resourcebrowser.view.ResourceScrollView;
import miui.mihome.resourcebrowser.widget.DataGroup;

import normerio.miui.v5.app.MiuiActionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceDetailFragment extends ResourceFragment implements ResourceUrls, ResourceEventListener, FullScreenListener {
    /**
     * The item on screen. It starts as the entry at mResourceIndex; for online sets a fetched
     * detail replaces it, and for local sets the fetched online properties are merged into it.
     */
    public Resource mResource;
    protected ResourceOperationHandler mOperationHandler;
    protected ResourceOperationView mOperationView;
    protected PreviewController mPreviewAssistant;
    protected ResourceScreenView mPreviewScreenView;
    protected ResourceScrollView mContentScrollView;
    /**
     * All groups; mResourceGroup picks one of them, mGroupDataSet is that group and mResourceIndex
     * is the position of the shown item inside it.
     */
    protected List<DataGroup<Resource>> mDataSet;
    public DataGroup<Resource> mGroupDataSet;
    protected int mResourceGroup;
    public int mResourceIndex;
    public ResourceContext mResContext;
    public ResourceControllerHub mResController;
    protected RequestUrl mListUrl;
    protected String mFromType;
    protected String mEntryType;
    public ResourceDetailActivity mDetailActivity;
    public Handler mHandler;
    private static final String SCREEN_INDEX_TAG = "screen_index_tag";
    private static final String CURRENT_RESOURCE = "current_resource";
    /**
     * Every task in this set is cancelled with interruption in onDestroy.
     */
    protected Set<AsyncTaskBase<?, ?, ?>> mTaskSet = new HashSet<>();

    /**
     * Returns false when the group or index from the intent does not point at an item, e.g. two
     * groups with REQUEST_RES_GROUP 2, or a group of 3 with REQUEST_RES_INDEX 3. Activity, context
     * and controller are taken before the intent is read.
     */
    protected boolean initDataSet(ResourceDetailActivity activity) {
        this.mDetailActivity = activity;
        syncDetailActivityContext();
        Intent intent = this.mDetailActivity.getIntent();
        // A view intent shows a single external resource instead of a position in the shared list.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Resource vritualCacheResource = getExternalResource(intent);
            if (vritualCacheResource == null) {
                return false;
            }
            buildNonGlobalResourceSet(vritualCacheResource);
        } else {
            // Missing group and index extras both default to 0, the first item of the first group.
            mDataSet = ResourceBrowser.getInstance().getDataGroups();
            mResourceGroup = intent.getIntExtra("REQUEST_RES_GROUP", 0);
            mResourceIndex = intent.getIntExtra("REQUEST_RES_INDEX", 0);
        }
        boolean isNormalGroup = mDataSet != null && mDataSet.size() > mResourceGroup;
        boolean isNormalDataSet = false;
        if (isNormalGroup) {
            mGroupDataSet = mDataSet.get(mResourceGroup);
            isNormalDataSet = mGroupDataSet != null && !mGroupDataSet.isEmpty() && mResourceIndex < mGroupDataSet.size();
        }
        if (isNormalDataSet) {
            // The list URL is read only for a valid position; it stays null otherwise.
            mListUrl = (RequestUrl) intent.getSerializableExtra("REQUEST_LIST_URL");
        }
        return isNormalDataSet;
    }

    /**
     * Wraps one resource in its own one-group set, so isSingleResourceSet becomes true and no
     * further pages are requested. The global groups in ResourceBrowser are left as they are.
     */
    protected void buildNonGlobalResourceSet(Resource virtualResource) {
        List<DataGroup<Resource>> virtualGroupList = new ArrayList();
        DataGroup<Resource> resourceDataGroup = new DataGroup();
        resourceDataGroup.add(virtualResource);
        virtualGroupList.add(resourceDataGroup);
        this.mResourceGroup = 0;
        this.mResourceIndex = 0;
        this.mDataSet = virtualGroupList;
        this.mGroupDataSet = resourceDataGroup;
    }

    /**
     * Always null here, so a view intent makes initDataSet return false.
     */
    protected Resource getExternalResource(Intent intent) {
        return null;
    }

    /**
     * Does nothing when the detail activity is missing or finishing. setupUI has to run before
     * changeCurrentResource, because the refresh it triggers binds previews through
     * mPreviewAssistant without a null check.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.mDetailActivity != null && !this.mDetailActivity.isFinishing()) {
            this.mHandler = new Handler();
            setupUI();
            if (savedInstanceState != null) {
                if (mPreviewAssistant != null && savedInstanceState.containsKey(SCREEN_INDEX_TAG)) {
                    this.mPreviewAssistant.setCurrentScreen(savedInstanceState.getInt(SCREEN_INDEX_TAG));
                }
                // If the saved resource has a different online id from the one at the index, the
                // screen is rebuilt around the saved one. This keeps the item shown before
                // recreation even if the shared list changed meanwhile.
                Resource resource = (Resource) savedInstanceState.getSerializable(CURRENT_RESOURCE);
                Resource currentResource = mGroupDataSet.get(mResourceIndex);
                if (resource != null && !TextUtils.equals(resource.getOnlineId(), currentResource.getOnlineId())) {
                    buildNonGlobalResourceSet(resource);
                }
            }
            changeCurrentResource();
        }
    }

    /**
     * Both values are read back in onActivityCreated.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPreviewAssistant != null) {
            outState.putInt(SCREEN_INDEX_TAG, mPreviewAssistant.getCurrentScreen());
        }
        outState.putSerializable(CURRENT_RESOURCE, mResource);
    }

    protected void syncDetailActivityContext() {
        this.mResContext = this.mDetailActivity.resourceContext;
        this.mResController = this.mDetailActivity.controller;
    }

    public void onPause() {
        if (mPreviewScreenView != null) this.mPreviewScreenView.onPause();
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        for (AsyncTaskBase<?, ?, ?> task : mTaskSet) {
            task.cancel(true);
        }
        mTaskSet.clear();
        if (mPreviewAssistant != null) {
            mPreviewAssistant.release();
        }
    }

    /**
     * Any result that carries data is passed to the caller of the detail activity, and that
     * activity then closes. A result with null data leaves it open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            this.mDetailActivity.setResult(resultCode, data);
            this.mDetailActivity.finish();
        }
    }

    /**
     * Only usable after onCreateView, since getView returns null before a view exists.
     */
    public View findViewById(int resId) {
        return getView().findViewById(resId);
    }

    public MiuiActionBar getActionBar() {
        return this.mDetailActivity.getMiuiActionBar();
    }

    public boolean isOnlineResourceSet() {
        return this.mDetailActivity.isOnlineSource;
    }

    /**
     * True for sets made by buildNonGlobalResourceSet, and also for a shared list that holds just
     * one group with one item.
     */
    protected boolean isSingleResourceSet() {
        return this.mDataSet.size() == 1 && this.mGroupDataSet.size() == 1;
    }

    protected int getExtraContentViewResId() {
        int i;
        if (isOnlineResourceSet()) {
            i = R.layout.layout_theme_detail_content_online;
        } else {
            i = R.layout.layout_theme_detail_content;
        }
        return i;
    }

    /**
     * The online or local detail layout is nested inside the scroll_view_container of the outer
     * fragment layout.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View externalView = inflater.inflate(R.layout.fragment_theme_detail, null);
        ((ViewGroup) externalView.findViewById(R.id.scroll_view_container)).addView(inflater.inflate(getExtraContentViewResId(), null));
        return externalView;
    }

    /**
     * Preview images are sized to the display width. The operation handler gets the controller and
     * is registered with addObserver before any resource is set on it.
     */
    protected void setupUI() {
        this.mContentScrollView = (ResourceScrollView) findViewById(R.id.scrollview_content);
        this.mPreviewScreenView = (ResourceScreenView) findViewById(R.id.resource_screen_view);
        this.mPreviewAssistant = new PreviewController(this.mDetailActivity, isOnlineResourceSet(), (ViewGroup) findViewById(R.id.scrollview_preview), this.mPreviewScreenView, (ImageView) findViewById(R.id.img_sd_card_not_ready));
        this.mPreviewAssistant.setCallback(this);
        Point displaySize = TextViewUtils.getDisplaySize(this.mDetailActivity);
        this.mResContext.setPreviewImageWidth(displaySize.x);
        this.mOperationView = (ResourceOperationView) findViewById(R.id.operation_view);
        this.mOperationView.setEventListener(this);
        this.mOperationHandler = this.mDetailActivity.createOperationHandler(this.mOperationView);
        this.mOperationHandler.setResourceController(this.mResController);
        addObserver(this.mOperationHandler);
        if (getActionBar() != null) {
            getActionBar().setTitle(getString(R.string.resource_detail_title, this.mResContext.getResourceTitle()));
        }
    }

    /**
     * Asks for one more page only for an online list that has not hit bottom, when the index is
     * within the last five items. With 20 items, index 14 passes 14 < 15 and nothing is fetched,
     * while index 15 calls requestResources(20).
     */
    protected void updateNavigationState() {
        int totalSize = this.mGroupDataSet.size();
        boolean isGroupComplete;
        if (mResourceIndex < totalSize - 5 || mGroupDataSet.isReachBottom() || !isOnlineResourceSet()) {
            isGroupComplete = true;
        } else {
            isGroupComplete = false;
        }
        // Load the next page when close to the end of an online list
        if (!(isGroupComplete || isSingleResourceSet())) {
            requestResources(totalSize);
        }
    }

    /**
     * At index 0 nothing happens.
     */
    protected void navigateToPreviousResource() {
        boolean navigateable = this.mResourceIndex > 0;
        if (navigateable) {
            this.mResourceIndex--;
            changeCurrentResource();
            updateNavigationState();
        }
    }

    /**
     * At the last index nothing happens; pages are added only by onListTaskFinish.
     */
    public void navigateToNextResource() {
        int totalSize = this.mGroupDataSet.size();
        if (this.mResourceIndex < totalSize - 1) {
            this.mResourceIndex++;
            changeCurrentResource();
            updateNavigationState();
        }
    }

    /**
     * The UI is refreshed at once with the list entry, while the detail fetch started just before
     * may later replace or merge into it.
     */
    protected void changeCurrentResource() {
        this.mResource = this.mGroupDataSet.get(this.mResourceIndex);
        if (this.mOperationHandler != null) {
            this.mOperationHandler.setResource(mResource);
        }
        requestResourceDetail(this.mResourceIndex);
        refreshResourceInfoUI(true);
    }

    /**
     * The flag controls whether the preview pager is rebound. onDetailTaskFinish passes it only
     * for online sets, where the whole resource was replaced.
     */
    private void refreshResourceInfoUI(boolean needUpdateBannerView) {
        if (isResourceInfomationComplete()) {
            showResourceLoadingState(ResourceDetailFragment$LoadingState.NORMAL);
            setResourceStatus();
            setResourceInfo();
            if (needUpdateBannerView) {
                bindScreenView();
            }
        } else {
            showResourceLoadingState(ResourceDetailFragment$LoadingState.LOADING);
        }
    }

    /**
     * Does nothing if the wrapper, scroll view or operation view is missing. FAILED is LOADING
     * plus a hidden progress view and a no_items message.
     */
    protected void showResourceLoadingState(ResourceDetailFragment$LoadingState state) {
        View wrapperView = findViewById(R.id.layout_detail_wrapper);
        if (wrapperView != null && mContentScrollView != null && mOperationView != null) {
            switch (state) {
                case LOADING:
                    this.mContentScrollView.setVisibility(View.GONE);
                    this.mOperationView.setVisibility(View.INVISIBLE);
                    wrapperView.setVisibility(View.VISIBLE);
                    break;
                case FAILED:
                    this.mContentScrollView.setVisibility(View.GONE);
                    this.mOperationView.setVisibility(View.INVISIBLE);
                    wrapperView.setVisibility(View.VISIBLE);
                    findViewById(R.id.loading_process).setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(R.id.loading_state)).setText(R.string.no_items);
                    break;
                case NORMAL:
                    this.mContentScrollView.setVisibility(View.VISIBLE);
                    this.mOperationView.setVisibility(View.VISIBLE);
                    wrapperView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    protected void bindScreenView() {
        this.mPreviewAssistant.setPreviews(getPreviewEntrys());
    }

    /**
     * Online sets use the resource previews. Local sets prefer built-in preview names and fall
     * back to the resource previews only when there are none. The list is then cut to at most 15
     * by dropping entries from its end.
     */
    private List<PathEntry> getPreviewEntrys() {
        List previews = new ArrayList();
        if (isOnlineResourceSet()) {
            List<PathEntry> tempPreviewList = this.mResource.getPreviews();
            if (tempPreviewList != null) {
                previews.addAll(tempPreviewList);
            }
        } else {
            List<String> buildInPreviewNames = this.mResource.getBuildInPreviews();
            if (buildInPreviewNames != null && !buildInPreviewNames.isEmpty()) {
                for (String name : buildInPreviewNames) {
                    previews.add(new PathEntry(name, null));
                }
            }
            if (previews.size() == 0 && this.mResource.getPreviews() != null) {
                previews = this.mResource.getPreviews();
            }
        }
        while (previews.size() > 15) {
            previews.remove(previews.size() - 1);
        }
        for (PathEntry entry : (List<PathEntry>) previews) {
            if (entry != null) {
                File previewFile = new File(entry.getLocalPath());
                // File.lastModified gives 0 for a missing file, so for a missing file this branch
                // only runs a delete on nothing. The outdated entry stays in the returned list.
                if (isOnlineResourceSet() && previewFile.lastModified() < this.mResource.getUpdatedTime()) {
                    // Drop cached previews older than the resource itself
                    previewFile.delete();
                } else if (ThemeStorage.isBuiltInThemeId(this.mResource.getLocalId()) && !previewFile.exists()) {
                    // Built-in themes fall back to the base image cache folder
                    entry.setLocalPath(this.mResContext.getBaseImageCacheFolder() + entry.getLocalPath().substring(entry.getLocalPath().indexOf("preview")));
                }
            }
        }
        return previews;
    }

    /**
     * The position is the current group size and only ends up in the task name.
     */
    protected void requestResources(int position) {
        getDownloadListTask(position).execute(new Void[0]);
    }

    protected ResourceListTask getDownloadListTask(int page) {
        return new ResourceListTask(this, "downloadList-" + page);
    }

    /**
     * The index travels with the task so onDetailTaskFinish can drop answers for items the user
     * has moved past.
     */
    protected void requestResourceDetail(int index) {
        Resource resource = this.mGroupDataSet.get(index);
        getDownloadDetailTask(index).execute(new Resource[]{resource});
    }

    protected ResourceDetailTask getDownloadDetailTask(int index) {
        return new ResourceDetailTask(this, index, "downloadDetail-" + index);
    }

    /**
     * A null list means a failed load and an empty list means no more items; both stop further
     * paging, and only the failure shows a toast. New items raise the page count and run the
     * near-end check again, which may request yet another page.
     */
    final void onListTaskFinish(List<Resource> resultList) {
        if (resultList == null) {
            this.mGroupDataSet.setReachBottom(true);
            Toast.makeText(this.mDetailActivity, R.string.load_data_error, 0).show();
        } else if (resultList.size() == 0) {
            this.mGroupDataSet.setReachBottom(true);
        } else {
            this.mGroupDataSet.addAll(resultList);
            this.mGroupDataSet.setPage(this.mGroupDataSet.getPage() + 1);
            updateNavigationState();
        }
    }

    /**
     * Results for any index other than the current one are ignored. A null result keeps the
     * previous mResource, and FAILED is shown only if the information is still incomplete
     * afterwards.
     */
    final void onDetailTaskFinish(int index, Resource resource) {
        if (index == this.mResourceIndex) {
            if (resource != null) {
                boolean updateAllDetailInfo = isOnlineResourceSet();
                if (updateAllDetailInfo) {
                    this.mResource = resource;
                } else {
                    this.mResource.mergeOnlineProperties(resource);
                }
                refreshResourceInfoUI(updateAllDetailInfo);
            }
            if (!isResourceInfomationComplete()) {
                showResourceLoadingState(ResourceDetailFragment$LoadingState.FAILED);
            }
        }
    }

    /**
     * Hands mResource to the handler again, because a detail result may have replaced the object.
     */
    protected void setResourceStatus() {
        this.mOperationHandler.setResource(this.mResource);
    }

    protected void setResourceInfo() {
    }

    /**
     * The comment editor is not opened here; login runs first with a LoginResultListener bound to
     * this fragment.
     */
    public void onCommentEventPerformed() {
        LoginResultListener listener = new LoginResultListener(this);
        LoginManager.getInstance(this.mDetailActivity).login(this.mDetailActivity, listener);
    }

    // Checks with the server whether the current product costs nothing to order
    protected boolean purchaseFreeTheme() {
        // True only when errcode is 200 and data.orderFee is 0. Any network, HTTP or JSON failure,
        // including a missing key, is printed and gives false.
        boolean purchaseFreeTheme = false;
        try {
            String response = CloudRequestUtils.readStreamToString(NetworkHelper.fetch(OnlineUrlFactory.getProductPurchaseUrl(LoginManager.getInstance(this.mDetailActivity).getUser(), this.mResource.getProductId())));
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("errcode") == 200 && ((JSONObject) jsonObject.get("data")).getInt("orderFee") == 0) {
                Log.i("Theme-SelteRix", "Auto purchasing because of free resource.");
                purchaseFreeTheme = true;
            }
        } catch (HttpStatusException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return purchaseFreeTheme;
    }

    public void onApplyEventPerformed() {
    }

    public void onDownloadEventPerformed() {
    }

    public void onUpdateEventPerformed() {
    }

    public void onPickEventPerformed() {
    }

    public void onExchangeEventPerformed() {
    }

    public void onBuyEventPerformed() {
    }

    /**
     * Sends the title and a detail page link built from DETAIL_PAGE_URL and the online id. The
     * current preview image is attached only when its local file exists.
     */
    public void onShareEventPerformed() {
        AnalyticsUtils.trackItemClick(this.mDetailActivity, "share");
        String ins = this.mResource.getTitle();
        String message = String.format(DETAIL_PAGE_URL, new Object[]{this.mResource.getOnlineId()});
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setFlags(268435456);
        intent.setType("image/*");
        String localFile = mPreviewAssistant.getCurrentPreview() != null ? mPreviewAssistant.getCurrentPreview().getLocalPath() : null;
        if (localFile != null) {
            File previewFile = new File(localFile);
            if (previewFile.exists()) {
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(previewFile));
            }
        }
        intent.putExtra("android.intent.extra.SUBJECT", this.mDetailActivity.getString(R.string.share_title, new Object[]{ins}));
        intent.putExtra("android.intent.extra.TEXT", this.mDetailActivity.getString(R.string.share_content, new Object[]{ins, message}));
        this.mDetailActivity.startActivity(Intent.createChooser(intent, this.mDetailActivity.getString(R.string.share)));
    }

    public void onUpdateStatus() {
    }

    /**
     * Skipped when the activity is gone or finishing. The current resource goes to the editor as
     * REQUEST_RES_OBJECT.
     */
    final void startCommentEditActivity() {
        if (this.mDetailActivity != null && !this.mDetailActivity.isFinishing()) {
            Intent intent = new Intent(this.mDetailActivity, ResourceCommentEditActivity.class);
            intent.putExtra("REQUEST_RES_OBJECT", this.mResource);
            startActivity(intent);
            this.mDetailActivity.overridePendingTransition(R.anim.activity_open_enter, 17432577);
        }
    }

    /**
     * Local sets always count as complete; online sets need a non-null resource.
     */
    protected boolean isResourceInfomationComplete() {
        return this.mResource != null || !isOnlineResourceSet();
    }

    public void onDetailActivityWindowFocuschanged(boolean hasFocus) {
    }

    /**
     * Back is consumed only to leave full-screen preview; otherwise it is left to the activity.
     */
    public boolean onDetailActivityBackPressed() {
        boolean handled = false;
        if (mPreviewAssistant != null && this.mPreviewAssistant.isFullScreen()) {
            this.mPreviewAssistant.exitFullScreen();
            handled = true;
        }
        return handled;
    }

    /**
     * Re-reads context and controller from the activity and pushes them into the operation
     * handler, if it already exists.
     */
    public void onDetailActivityContextChanged() {
        syncDetailActivityContext();
        if (this.mOperationHandler != null) {
            this.mOperationHandler.resetResourceContext(this.mResContext, this.mResController);
        }
    }

    public boolean intereptEnterFullScreenEvent() {
        return false;
    }

    public void onEnterNormalScreenMode() {
    }

    public void onEnterFullScreenScreenMode() {
    }

    public void onTrialEventPerformed() {
    }
}
