/*
 * Shows the detail screen for one resource: an optional info page, a horizontal pager of preview
 * images, an operation bar, and stepping between resources of the same group. onCreate takes the
 * browser's shared context and controller (creating them if absent), then builds a resource list
 * either from an external VIEW intent (a local file or an online link) or from the browser's data
 * groups, and only then sets up views and shows the current resource. showCurrentResource starts a
 * detail load task and refreshes the loading overlay, the info fields and the previews. Previews
 * are loaded lazily around the visible screen through a BitmapLoader, and previewEntries must stay
 * index-aligned with the pager's screens, with a null entry standing for the info page. Fullscreen
 * mode removes the info page and its entry, and leaving fullscreen puts both back; tasks held in
 * runningTasks are cancelled in onDestroy.
 */
package miui.mihome.resourcebrowser.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pcassistant.StartMihomeBroadcastReceiver;
import com.android.thememanager.importer.ImportConstants;
import com.android.thememanager.util.UIHelper;
import com.android.thememanager.util.ThemeUtils;
import com.miui.internal.v5.tab.ActionBarHost;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.controller.local.LocalResourceController;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.controller.online.AccountConstants;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.BitmapLoader;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.util.ToastUtils;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationListener;
import miui.mihome.resourcebrowser.view.ResourceOperationView;
import miui.mihome.resourcebrowser.view.ResourceScreenView;
import miui.mihome.resourcebrowser.widget.DataGroup;
import miui.mihome.task.CancelableTask;
import miui.v5.bridge.TabController;

public class ResourceDetailActivity extends ResourceBaseActivity implements
        AccountConstants, ResourceOperationListener {

    /**
     * Rebuilt by showCurrentResource from currentResource and resourceContext each time the shown
     * resource changes.
     */
    public ResourcePaths resourceMeta;

    /**
     * Can be null. Title updates and padding changes that go through this field are skipped in
     * that case.
     */
    protected TabController mActionBar;

    /**
     * The process-wide ResourceBrowser instance. Its current context and controller are shared
     * with other screens.
     */
    protected ResourceBrowser resourceManager;
    protected ResourceContext resourceContext;
    /**
     * Taken from the browser when one is already set. Otherwise it is created here and registered
     * as the browser's current controller.
     */
    public ResourceControllerHub controller;
    /**
     * Created in setupViews. It stays null when initComponents finishes the activity first, so
     * onResume checks it for null.
     */
    protected ResourceOperationHandler operationHandler;

    // Common
    protected boolean hasInfoPage;
    /**
     * True only when requestSourceType is 2. It gates paging, the loading overlay, pruning of
     * stale preview files, and whether onDelete removes the resource.
     */
    protected boolean isOnlineSource;
    /**
     * True only when there is exactly one group holding exactly one resource. This is always the
     * case for an external VIEW launch, and it turns paging off.
     */
    protected boolean isSingleResource;
    /**
     * Once true, loadMoreIfNeeded requests no further pages.
     */
    protected boolean tailExhausted;
    protected int requestSourceType;
    /**
     * Computed first in initComponents, because getExternalResource and the source-type default
     * both read it.
     */
    protected ResourceDetailActivity$LaunchSource mLaunchSource;
    /** The redeem code of a redeem link, until ResourceDetailLoadTask has checked it. */
    String exchangeCode;

    /**
     * Width in pixels of one preview page: the first value of ResourceHelper.getPreviewSize.
     */
    private int previewWidth;

    // Data
    public int currentGroupIndex;
    /**
     * Index into currentGroup. It is kept across recreation through onSaveInstanceState and the
     * intent extras that onCreate writes back.
     */
    public int currentResourceIndex;
    public DataGroup<Resource> currentGroup;
    public Resource currentResource;
    protected List<DataGroup<Resource>> groups;
    /**
     * The list request read from the REQUEST_LIST_URL extra. It is null when the extra is absent.
     */
    RequestUrl listUrl;
    /**
     * Parallel to the pager's screens: entry i describes screen i. A null entry marks the info
     * page, which has no image to load.
     */
    List<PathEntry> previewEntries = new ArrayList();

    // UI
    protected ResourceOperationView operationView;
    protected ImageView coverView;
    protected FrameLayout infoContainer;
    ResourceScreenView previewScreenView;
    BitmapLoader bitmapLoader;
    /**
     * Both animators run on coverView and are built in createAnimators, so they are null until
     * setupViews has run.
     */
    protected ObjectAnimator showAnimator;
    protected ObjectAnimator hideAnimator;

    /**
     * Screen the pager opens on. It is 1 unless saved state supplies another index; when the info
     * page takes screen 0, screen 1 is the first preview.
     */
    private int initialPreviewIndex = 1;

    /**
     * Makes a screen fill the pager in fullscreen mode. It is applied by setupFullscreenView.
     */
    private ViewGroup.LayoutParams fullscreenLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Shared by the info panel and by each preview ImageView inside its FrameLayout wrapper.
     */
    private ViewGroup.LayoutParams previewItemLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Set in setupViews to previewWidth by full height, so setupViews must run before any preview
     * is built.
     */
    private ViewGroup.LayoutParams previewLayoutParams;

    /**
     * Every task in this set is cancelled and the set cleared in onDestroy.
     */
    final Set<CancelableTask<?, ?, ?>> runningTasks = new HashSet<CancelableTask<?, ?, ?>>();

    // import
    protected ResourceImportHandler importHandler;

    /**
     * 20 dp converted to pixels in onCreate. It is the base top inset used by getTopInset.
     */
    private int topPadding = 0;

    protected ResourceStatusResolver resourceStatus;

    /**
     * Set by enterFullscreen and cleared by showChrome. onStart, onBackPressed and
     * onWindowFocusChanged read it.
     */
    private boolean isFullscreen;

    /**
     * Only read by buildPreviews, so setPreviewBackground must be called before previews are built
     * to take effect.
     */
    private boolean hasPreviewBackground;

    private int previewBackgroundRes;

    /**
     * Final so subclasses customise through the factory hooks (createResourceContext,
     * createController, createOperationHandler, createImportHandler) rather than the startup
     * order.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For example, on a screen with density 2.0 this gives 40 pixels.
        topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, getResources().getDisplayMetrics());

        resourceManager = ResourceBrowser.getInstance();

        // Context
        resourceContext = resourceManager.getCurrentResourceContext();
        // The fallback context is kept in this activity only. Unlike rebuildGlobalContext, it is
        // not stored back as the browser's current context.
        if (resourceContext == null) {
            resourceContext = createResourceContext(new ResourceContext());
        }

        // Controller
        controller = resourceManager.getCurrentController();
        if (controller == null) {
            controller = createController(resourceContext);
            resourceManager.setCurrentController(controller);
        }

        if(resourceManager.getApplicationContext()==null) {
            resourceManager.setApplicationContext(getApplicationContext());
        }

        // The saved resource position is written back into the launch intent, so initComponents
        // reads it exactly as it reads the extras of a fresh list launch. The VIEW branch ignores
        // these extras and always uses position 0.
        if (savedInstanceState != null) {
            initialPreviewIndex = savedInstanceState.getInt("PREVIEW_INDEX");
            if (savedInstanceState.containsKey("REQUEST_RES_GROUP")) {
                getIntent().putExtra("REQUEST_RES_GROUP", savedInstanceState.getInt("REQUEST_RES_GROUP"));
                getIntent().putExtra("REQUEST_RES_INDEX", savedInstanceState.getInt("REQUEST_RES_INDEX"));
            }
        }

        initComponents();

        // initComponents calls finish on any invalid input. Views are then never set up, so fields
        // such as previewScreenView stay null.
        if (!isFinishing()) {
            setupViews();
            showCurrentResource();
            // The trial notification's buy action opens the detail to buy the resource.
            if (getIntent().getBooleanExtra("REQUEST_BUY_EVENT", false)) {
                // This runs after showCurrentResource, so the handler already holds the resource
                // it is asked to buy.
                operationHandler.onBuyEventPerformed();
            }
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.resource_detail;
    }

    @Override
    protected void onStart() {
        // onStop removes every pager view, so each start rebuilds the previews from
        // previewEntries' sources.
        super.onStart();
        refreshPreviews();
        // When the screen comes back while still in fullscreen, the cover animation plays again.
        if (isFullscreen) {
            playShowAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when onCreate finished early; in that case there is no operation bar to refresh.
        if (operationHandler != null) {
            operationHandler.onResume();
            operationHandler.updateStatus();
        }
    }

    /**
     * Hook for subclasses. By default the context is filled from the launch intent via
     * ResourceHelper.buildResourceContext.
     */
    protected ResourceContext createResourceContext(ResourceContext context) {
        ResourceContext context2 = ResourceHelper.buildResourceContext(context, getIntent(), this);
        return context2;
    }

    protected ResourceControllerHub createController(ResourceContext context) {
        return new ResourceControllerHub(context);
    }

    /**
     * Chooses groups and the two indices, validates them, and finishes the activity on any invalid
     * combination. On success it also sets the source flags and acquires the import handler.
     */
    protected void initComponents() {
        boolean z = true;
        Intent i = getIntent();
        mLaunchSource = computeLaunchSource(i);
        // External launch: the screen shows exactly one resource, taken from the intent or loaded
        // from a local file.
        if ("android.intent.action.VIEW".equals(i.getAction())) {
            Resource external = getExternalResource();
            // When neither the extra nor the URI yields a resource, a fresh context built by
            // UIHelper is registered with the browser, and a local controller tries to load the
            // resource file.
            if (external == null) {
                ResourceBrowser resourceManager = ResourceBrowser.getInstance();
                resourceManager.setApplicationContext(getApplicationContext());
                ResourceContext context = UIHelper.buildResourceContext(
                        new ResourceContext(), i, getApplicationContext());
                resourceManager.setCurrentResourceContext(context);
                LocalResourceController localResourceController = new LocalResourceController(
                        context);
                try {
                    String resourceCode = i.getStringExtra(ImportConstants.EXTRA_RESOURCE_CODE);
                    // A local VIEW URI names the resource's local id in its fragment.
                    if (TextUtils.isEmpty(resourceCode) && mLaunchSource == ResourceDetailActivity$LaunchSource.FROM_EXTERNAL_LOCAL_URI) {
                        resourceCode = i.getData().getFragment();
                    }
                    // Last fallback: a resource name extra is turned into a local id by
                    // ResourceHelper.getLocalThemeId.
                    if (TextUtils.isEmpty(resourceCode)) {
                        String resourceName = i
                                .getStringExtra(StartMihomeBroadcastReceiver.EXTRA_RESOURCE_NAME);
                        if (!TextUtils.isEmpty(resourceName)) {
                            resourceCode = ResourceHelper.getLocalThemeId(resourceName);
                        }
                    }
                    if (!TextUtils.isEmpty(resourceCode)) {
                        // resolveResourceFile returns null for a code whose file would fall
                        // outside the resource directory. In that case nothing is loaded.
                        File resourceFile = resolveResourceFile(resourceCode);
                        if (resourceFile != null) {
                            external = localResourceController.loadResource(resourceFile);
                        }
                    }
                } catch (PersistenceException e) {
                    e.printStackTrace();
                }
            }
            if (external == null) {
                finish();
                return;
            }

            // Wrapping the single resource as one group of one makes isSingleResource true, which
            // disables paging.
            groups = new ArrayList<DataGroup<Resource>>();
            DataGroup<Resource> group = new DataGroup<Resource>();
            group.add(external);
            groups.add(group);
            currentGroupIndex = 0;
            currentResourceIndex = 0;

        } else {
            // List launch: both indices default to 0 when the extras are missing.
            groups = resourceManager.getDataGroups();
            currentGroupIndex = i.getIntExtra("REQUEST_RES_GROUP", 0);
            currentResourceIndex = i.getIntExtra("REQUEST_RES_INDEX", 0);
        }
        // Finishes on a null or empty group list, a group index past the end, an empty group, or a
        // resource index past the end of the group.
        if (groups == null || groups.isEmpty()) {
            finish();
            return;
        }
        // For example, with 2 groups a group index of 2 finishes the activity.
        if(groups.size() <= currentGroupIndex) {
            finish();
            return;
        }

        currentGroup = groups.get(currentGroupIndex);
        if(currentGroup==null || currentGroup.isEmpty() || currentResourceIndex >= currentGroup.size()) {
            finish();
            return;
        }

        // Source type defaults to 1 (2 for an online link) when absent; only 2 counts as online.
        requestSourceType = i.getIntExtra("REQUEST_SOURCE_TYPE", mLaunchSource == ResourceDetailActivity$LaunchSource.FROM_EXTERNAL_ONLINE_URI ? 2 : 1);
        isOnlineSource = requestSourceType == 2;
        // z starts true and is cleared unless there is exactly 1 group holding exactly 1 resource.
        if (groups.size() != 1 || currentGroup.size() != 1) {
            z = false;
        }
        isSingleResource = z;

        importHandler = createImportHandler();
        // Paired with release in onDestroy. This line is reached only when no earlier check
        // finished the activity, which is why onDestroy checks importHandler for null.
        importHandler.acquire();

        listUrl = (RequestUrl) getIntent().getSerializableExtra("REQUEST_LIST_URL");
    }

    /**
     * A "ViewLocalResource" data URI is a local launch, any other data URI (a detail or redeem
     * link) an online one; without data the screen comes from a list.
     */
    protected ResourceDetailActivity$LaunchSource computeLaunchSource(Intent intent) {
        return intent.getData() == null ? ResourceDetailActivity$LaunchSource.FROM_LIST : "ViewLocalResource".equals(intent.getScheme())
                ? ResourceDetailActivity$LaunchSource.FROM_EXTERNAL_LOCAL_URI : ResourceDetailActivity$LaunchSource.FROM_EXTERNAL_ONLINE_URI;
    }

    /** Builds the context and its controller anew and makes them the browser's current ones. */
    protected void rebuildGlobalContext() {
        resourceContext = createResourceContext(new ResourceContext());
        resourceManager.setCurrentResourceContext(resourceContext);
        controller = createController(resourceContext);
        resourceManager.setCurrentController(controller);
    }

    /**
     * Builds RESOURCE_DIR + code + ".mrm" and accepts it only if its canonical path stays inside
     * the canonical resource directory. The separator appended to base keeps a sibling directory
     * that shares the prefix from matching: with base "/data/res/", the path "/data/res2/a.mrm" is
     * rejected. A code such as "../x" also resolves outside the directory and returns null.
     */
    private static File resolveResourceFile(String resourceCode) {
        File file = new File(ThemeUtils.RESOURCE_DIR + resourceCode + ".mrm");
        try {
            String base = new File(ThemeUtils.RESOURCE_DIR).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Must run after initComponents, since it reads resourceContext and wires the controller into
     * the operation handler.
     */
    protected void setupViews() {
        mActionBar = getMiuiActionBar();
        if (mActionBar != null) {
            mActionBar.setHomeButtonEnabled(true);
        }

        coverView = (ImageView) findViewById(R.id.coverview);

        createAnimators();

        // ScreenView
        previewScreenView = (ResourceScreenView) findViewById(R.id.previews);
        previewScreenView.setOverScrollRatio(0.2F);
        previewScreenView.setOvershootTension(0.0F);
        previewScreenView.setScreenAlignment(2);
        previewScreenView.setSnapListener(new ScreenSnapListener(this));
        // Places the pager's seek bar at the bottom centre, 30 pixels above the edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        lp.setMargins(0, 0, 0, 30);
        previewScreenView.setSeekBarPosition(lp);

        previewWidth = ResourceHelper.getPreviewSize(this, false).first;
        // The context is told the preview width so later image requests can be sized to it.
        resourceContext.setPreviewImageWidth(previewWidth);
        previewLayoutParams = new ViewGroup.LayoutParams(previewWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        // Only resource formats 1 and 4 get an info page.
        hasInfoPage = ((resourceContext.getResourceFormat() == 1)
                || (resourceContext.getResourceFormat() == 4));
        if (hasInfoPage) {
            View infoPanel = getLayoutInflater().inflate(R.layout.resource_detail_info, null);
            infoContainer = new FrameLayout(this);
            // Same padding as setupPreviewView gives each preview page (6, 0, 6, 60), so the info
            // page lines up with the images.
            infoContainer.setPadding(6, 0, 6, 60);
            infoContainer.addView(infoPanel, this.previewItemLayoutParams);
            infoContainer.setLayoutParams(previewLayoutParams);
        }

        // Operation bar
        operationView = (ResourceOperationView) findViewById(R.id.operationBar);
        operationView.setOperationListener(this);
        operationHandler = createOperationHandler(operationView);
        operationHandler.setResourceController(controller);
        operationView.setHandler(operationHandler);
    }

    /**
     * Sets state only. It takes effect the next time buildPreviews runs.
     */
    protected void setPreviewBackground(int drawableId) {
        hasPreviewBackground = true;
        previewBackgroundRes = drawableId;
    }

    /**
     * Each time the window regains focus outside fullscreen, the content is pushed below the
     * action bar again using getTopInset.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && (mActionBar != null) && !isFullscreen) {
            findViewById(R.id.childroot).setPadding(0, getTopInset(), 0, 0);
        }
    }

    /**
     * The pager index is saved only once views exist. The resource position is always saved so
     * onCreate can restore it through the intent.
     */
    protected void onSaveInstanceState(Bundle outState) {
        if (previewScreenView != null) {
            outState.putInt("PREVIEW_INDEX", previewScreenView.getCurrentScreenIndex());
        }
        outState.putInt("REQUEST_RES_GROUP", currentGroupIndex);
        outState.putInt("REQUEST_RES_INDEX", currentResourceIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the resource passed in REQUEST_EXTERNAL_RESOURCE if present. For an online
     * hierarchical link without one, it builds a bare Resource that ResourceDetailLoadTask fills
     * in later.
     */
    protected Resource getExternalResource() {
        Resource resource = (Resource) getIntent().getSerializableExtra("REQUEST_EXTERNAL_RESOURCE");
        Uri uri = getIntent().getData();
        // An online link names its resource by the online id (a UUID) in its path; a redeem link
        // carries its code in "key", which ResourceDetailLoadTask resolves to the resource.
        if (resource == null && mLaunchSource == ResourceDetailActivity$LaunchSource.FROM_EXTERNAL_ONLINE_URI && uri.isHierarchical()) {
            // Takes the first lowercase UUID-shaped run anywhere in the path. For example, a path
            // "/detail/12345678-9abc-def0-1234-56789abcdef0" matches, while uppercase hex digits
            // would not.
            Matcher matcher = Pattern.compile("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}").matcher(String.valueOf(uri.getPath()));
            // Assigned on every online launch, so a link without "key" leaves exchangeCode null.
            exchangeCode = uri.getQueryParameter("key");
            if (matcher.find() || exchangeCode != null) {
                resource = new Resource();
                // When a redeem code is present, the online id is left null even if the path also
                // holds a UUID.
                resource.setOnlineId(exchangeCode == null ? matcher.group() : null);
            }
        }
        return resource;
    }

    protected ResourceOperationHandler createOperationHandler(ResourceOperationView ops) {
        return new ResourceOperationHandler(this, resourceContext, ops);
    }

    /**
     * Requests the next page once the current index is within the last five positions of an
     * online, multi-resource list whose tail is not exhausted. For example, with 20 resources the
     * threshold is 15, so reaching index 15 calls loadPage(20).
     */
    protected void loadMoreIfNeeded() {
        int count = currentGroup.size() - 5;
        if ((currentResourceIndex >= count) && !tailExhausted && isOnlineSource && !isSingleResource) {
            loadPage(currentGroup.size());
        }
    }

    /**
     * Moves only within currentGroup. At index 0 nothing happens; there is no wrap-around and no
     * jump to another group.
     */
    protected void showPrevious() {
        if (currentResourceIndex > 0) {
            currentResourceIndex--;
            showCurrentResource();
            loadMoreIfNeeded();
        }
    }

    /**
     * Stops at the last loaded resource. Paging extends the group only through loadMoreIfNeeded.
     */
    public void showNext() {
        if (currentResourceIndex < (currentGroup.size() - 1)) {
            currentResourceIndex++;
            showCurrentResource();
            loadMoreIfNeeded();
        }
    }

    /**
     * Order matters: the paths and status helpers and the detail request are set up first, then
     * refreshDetailState decides between the overlay and the content, then info and previews read
     * the new currentResource.
     */
    protected void showCurrentResource() {
        if (currentResourceIndex < currentGroup.size()) {
            currentResource = currentGroup.get(currentResourceIndex);
            resourceMeta = new ResourcePaths(currentResource, resourceContext);
            resourceStatus = new ResourceStatusResolver(currentResource);
            loadResourceDetail(currentResourceIndex);
            refreshDetailState();
            updateInfo();
            refreshPreviews();
        }
    }

    /**
     * Offsets are absolute positions in the list, and the task id carries the offset.
     */
    protected void loadPage(int start) {
        ResourcePageLoadTask task = new ResourcePageLoadTask(this);
        task.setOffset(start);
        task.setId("downloadList-" + start);
        task.execute(new Integer[]
                {
                        Integer.valueOf(start)
                });
    }

    /**
     * The request id is the resource's position, so a result can be matched to the resource it was
     * asked for.
     */
    protected void loadResourceDetail(int position) {
        Resource resource = currentGroup.get(position);
        ResourceDetailLoadTask task = new ResourceDetailLoadTask(this);
        task.setRequestId(position);
        task.setId("downloadDetail-" + position);
        task.execute(new Resource[]
                {
                        resource
                });
    }

    /**
     * The overlay logic applies only to online sources. Local resources are always shown as loaded
     * and never toggle these views.
     */
    protected void refreshDetailState() {
        operationHandler.setResource(currentResource);
        if (isOnlineSource) {
            if (isDetailLoaded()) {
                findViewById(R.id.loading_detail).setVisibility(View.GONE);
                findViewById(R.id.childroot).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.loading_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.childroot).setVisibility(View.GONE);
            }
        }
    }

    /**
     * An online resource counts as loaded once its updated time is positive; local resources
     * always count as loaded.
     */
    protected boolean isDetailLoaded() {
        return !isOnlineSource || currentResource.getUpdatedTime() > 0L;
    }

    protected void updateTitle() {
        if (mActionBar != null) {
            mActionBar.setTitle(currentResource.getTitle());
        }
    }

    /**
     * Fills the info page only when it exists and the detail is loaded. Otherwise only the title
     * changes.
     */
    protected void updateInfo() {
        String author;
        updateTitle();
        if (hasInfoPage && isDetailLoaded()) {
            author = currentResource.getAuthor();
            ((TextView) infoContainer.findViewById(R.id.resourceauthor)).setText(author);

            author = currentResource.getDesigner();
            ((TextView) infoContainer.findViewById(R.id.resourcedesigner)).setText(author);

            // A time of zero or less leaves the field blank instead of showing the epoch date.
            String text = currentResource.getUpdatedTime() > 0 ?
                    DateFormat.getDateInstance().format(new Date(currentResource.getUpdatedTime())) : null;
            ((TextView) infoContainer.findViewById(R.id.resourcemodifiedtime)).setText(text);

            text = currentResource.getVersion();
            ((TextView) infoContainer.findViewById(R.id.resourceversion)).setText(text);

            // If formatting the size throws, the field shows an empty string rather than failing
            // the screen.
            text = "";
            try {
                text = ResourceHelper.formatFileSize(currentResource.getSize());
            } catch (Exception e) {
            }
            ((TextView) infoContainer.findViewById(R.id.resourcesize)).setText(text);

            text = String.valueOf(currentResource.getDownloadCount());
            TextView downloadNumView = (TextView) infoContainer.findViewById(R.id.resourcedownload);
            downloadNumView.setText(text);
            ((View) downloadNumView.getParent()).setVisibility(View.GONE);

            TextView summary = (TextView) infoContainer.findViewById(R.id.resourcesummary);
            text = currentResource.getDescription();
            summary.setText(text);
            if (!TextUtils.isEmpty(text)) {
                // Only the first matching page address becomes a link. The description is then
                // rendered as HTML so the link can be tapped.
                Matcher matcher = Pattern.compile("http://www\\.miui\\.com/[A-Z,a-z,0-9,\\p{Punct},\\+]+\\.html").matcher(text);
                if (matcher.find()) {
                    text = ((text.substring(0, matcher.start())
                            + "<a href=\"" + matcher.group() + "\">"
                            + matcher.group() + "</a>") + text.substring(matcher.end()));
                    summary.setText(Html.fromHtml(text));
                    summary.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Rebuilds every screen from scratch, hides the seek bar when there is at most one screen, and
     * jumps to initialPreviewIndex.
     */
    protected void refreshPreviews() {
        previewScreenView.removeAllScreens();
        buildPreviews();
        previewScreenView.setSeekBarVisibility(previewScreenView.getScreenCount() > 1 ? View.VISIBLE : View.GONE);
        previewScreenView.setCurrentScreen(initialPreviewIndex);
    }

    /**
     * Rebuilds screens and previewEntries together so index i in both always refers to the same
     * page. A new bitmap loader is created first, so cached bitmaps from the previous resource are
     * not reused.
     */
    private void buildPreviews() {
        createBitmapLoader();

        // After removeAllScreens and clear, both sides hold zero items, so this check passes.
        previewEntries.clear();
        checkPreviewConsistency();
        if (hasInfoPage) {
            // The info page and its null entry are inserted together at index 0 to keep the two
            // lists aligned.
            previewScreenView.addView(infoContainer, 0);
            previewEntries.add(0, null);

            if (initialPreviewIndex == 0) {
            }
        }

        List<PathEntry> originalPaths = currentResource.getPreviews();
        // Local resources with built-in previews show those local paths instead of the stored
        // preview list.
        if (!this.isOnlineSource && !this.currentResource.getBuildInPreviews().isEmpty()) {
            List<String> buildInPaths = currentResource.getBuildInPreviews();
            originalPaths = new ArrayList<PathEntry>();
            for (int i = 0; i < buildInPaths.size(); i++) {
                PathEntry pathEntry = new PathEntry();
                pathEntry.setLocalPath(buildInPaths.get(i));
                originalPaths.add(pathEntry);
            }
        }
        // If there is still nothing to show, built-in previews are tried. If those are null, the
        // method returns without adding the empty placeholder.
        if (originalPaths == null || originalPaths.size() == 0) {
            List<String> buildInPaths = currentResource.getBuildInPreviews();
            if (buildInPaths == null) {
                return;
            }
            originalPaths = new ArrayList<PathEntry>();
            for (String path : buildInPaths) {
                originalPaths.add(new PathEntry(path, null));
            }
        }
        long lastModified = currentResource.getUpdatedTime();
        // At most 4 previews are shown under the package name checked in isMihome2, and at most 15
        // otherwise. For example, 20 available previews give 15 screens.
        int count = isMihome2() ? Math.min(4, originalPaths.size()) : Math.min(15, originalPaths.size());
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.resource_preview_bg);
            imageView.setLayoutParams(previewItemLayoutParams);
            // addPreviewView runs before the entry is appended, so the two lists are briefly out
            // of step inside this loop.
            addPreviewView(imageView);
            if (hasPreviewBackground) {
                imageView.setBackgroundResource(previewBackgroundRes);
                int padding = (int) getResources().getDimension(R.dimen.resource_perview_font_padding);
                imageView.setPadding(padding, padding, padding, padding);
            }
            PathEntry previewEntry = originalPaths.get(i);
            File localFile = new File(previewEntry.getLocalPath());
            // delete the local preview file if it is older than the online resource
            if (isOnlineSource && (localFile.lastModified() < lastModified)) {
                localFile.delete();
            }
            previewEntries.add(previewEntry);
        }
        checkPreviewConsistency();
        // With no previews, a placeholder screen is added without a matching entry, and nothing is
        // loaded.
        if (count == 0) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.resource_preview_empty);
            imageView.setLayoutParams(previewItemLayoutParams);
            addPreviewView(imageView);
            imageView.setClickable(false);
        } else {
            loadPreviewsAround(initialPreviewIndex);
        }
    }

    private boolean isMihome2() {
        return "com.miui.mihome2".equals(getPackageName());
    }

    /**
     * Every preview image sits as child 0 of its own FrameLayout. loadPreview, loadPreviewsAround
     * and setupPreviewView all rely on that structure.
     */
    private void addPreviewView(ImageView imageView) {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(imageView);
        setupPreviewView(frameLayout);
        previewScreenView.addView(frameLayout, previewLayoutParams);
    }

    /**
     * The old loader's cache is fully cleared before a new one replaces it. The new loader reports
     * finished images to PreviewDownloadListener.
     */
    private void createBitmapLoader() {
        if (bitmapLoader != null) {
            bitmapLoader.clearCache(true);
        }
        bitmapLoader = new BitmapLoader(3);
        bitmapLoader.setLoadListener(new PreviewDownloadListener(this));
    }

    /**
     * True for the loader's current position and its immediate neighbours. With current position
     * 3, positions 2, 3 and 4 qualify.
     */
    final boolean isNearCurrent(int position) {
        return Math.abs(position - bitmapLoader.getCurrentPosition()) < 2;
    }

    /**
     * Linear search over previewEntries that skips the info page's null entry. It returns the
     * screen index for a local path, or -1 when no entry has it.
     */
    final int indexOfPath(String saveFilePath) {
        int index;
        for (index = 0; index < previewEntries.size(); index++) {
            PathEntry previewEntry = previewEntries.get(index);
            if (previewEntry != null && TextUtils.equals(previewEntry.getLocalPath(), saveFilePath)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Loads the current, next and previous screens, and resets every other image screen to the
     * placeholder background to free memory. When screen 0 is the info page, the reset starts at
     * 1. For example, at position 2 screens 1 to 3 are loaded and screen 4 and beyond are reset.
     */
    final void loadPreviewsAround(int position) {
        bitmapLoader.setCurrentPosition(position);
        loadPreview(position + 0);
        loadPreview(position + 1);
        loadPreview(position - 1);
        for (int i = previewScreenView.getScreen(0) == infoContainer ? 1 : 0; i < previewScreenView.getScreenCount(); i++) {
            if (i != position && i != position + 1 && i != position - 1) {
                ((ImageView) ((ViewGroup) previewScreenView.getScreen(i)).getChildAt(0)).setImageResource(R.drawable.resource_preview_bg);
            }
        }
    }

    /**
     * Compares previewEntries with the pager's screen count. A mismatch is logged and shown as a
     * toast, and loadPreview then declines to load.
     */
    final boolean checkPreviewConsistency() {
        boolean b = previewEntries.size() == previewScreenView.getScreenCount();
        if (!b) {
            String msg = "Fail to check previews consistence: " + previewEntries.size() + " vs " + previewScreenView.getScreenCount();
            Log.i("Theme", msg);
            ToastUtils.showToast(this, msg);
        }
        return b;
    }

    /**
     * Out-of-range positions, the info page and a misaligned state are skipped silently. That lets
     * callers pass position - 1 or position + 1 without bounds checks.
     */
    final void loadPreview(int position) {
        if ((position >= 0)
                && (position < previewEntries.size())
                && previewEntries.get(position) != null
                && checkPreviewConsistency()) {
            PathEntry previewEntry = previewEntries.get(position);
            String saveFilePath = previewEntry.getLocalPath();
            String url = previewEntry.getOnlinePath();
            // A cached bitmap is shown at once. Otherwise the loader fetches it asynchronously,
            // tagged with the screen position.
            Bitmap bitmap = bitmapLoader.getCachedBitmap(saveFilePath);
            if (bitmap != null) {
                ((ImageView) ((ViewGroup) previewScreenView.getScreen(position)).getChildAt(0)).setImageBitmap(bitmap);
            } else {
                bitmapLoader.loadAsync(saveFilePath, url, position);
            }
        }
    }

    /**
     * The hide animation shrinks the cover from full size to 70% and fades it out. The show
     * animation does the reverse; both last 10 ms.
     */
    private void createAnimators() {
        PropertyValuesHolder hideScaleX = PropertyValuesHolder.ofFloat("scaleX",
                1.0F, 0.7F);
        PropertyValuesHolder hideScaleY = PropertyValuesHolder.ofFloat("scaleY",
                1.0F, 0.7F);
        PropertyValuesHolder hideAlpha = PropertyValuesHolder.ofFloat("alpha",
                1.0F, 0.0F);
        hideAnimator = ObjectAnimator.ofPropertyValuesHolder(coverView,
                new PropertyValuesHolder[]
                        {
                                hideScaleX, hideScaleY, hideAlpha
                        }).setDuration(10);
        hideAnimator.addListener(new DetailImageAnimatorListener(this));

        PropertyValuesHolder showScaleX = PropertyValuesHolder.ofFloat("scaleX",
                0.7F, 1.0F);
        PropertyValuesHolder showScaleY = PropertyValuesHolder.ofFloat("scaleY",
                0.7F, 1.0F);
        PropertyValuesHolder showAlpha = PropertyValuesHolder.ofFloat("alpha",
                0.0F, 1.0F);
        this.showAnimator = ObjectAnimator.ofPropertyValuesHolder(coverView,
                new PropertyValuesHolder[]
                        {
                                showScaleX, showScaleY, showAlpha
                        }).setDuration(10);
        showAnimator.addListener(new DetailAnimationListener(this));
    }

    /**
     * Leaves fullscreen: restores the window flags, action bar and page layout, and puts the info
     * page back. The current index moves up by one so the same image stays visible; for example,
     * image screen 2 in fullscreen becomes screen 3.
     */
    final void showChrome() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getMiuiActionBar().show();
        for (int i = 0; i < previewScreenView.getScreenCount(); i++) {
            setupPreviewView(previewScreenView.getScreen(i));
        }
        int position = previewScreenView.getCurrentScreenIndex();
        if (hasInfoPage) {
            previewScreenView.addView(infoContainer, 0);
            previewEntries.add(0, null);
            checkPreviewConsistency();
            previewScreenView.setCurrentScreen(position + 1);
        }

        if (mActionBar != null) {
            int topInset = getTopInset();
            findViewById(R.id.childroot).setPadding(0, topInset, 0, 0);
        }

        operationView.setVisibility(View.VISIBLE);
        previewScreenView.setSeekBarVisibility(previewScreenView.getScreenCount() > 1 ? View.VISIBLE : View.GONE);
        previewScreenView.setBackgroundResource(0);
        previewScreenView.setClickable(false);
        isFullscreen = false;
    }

    /**
     * When the action bar overlays the content, its height is added to topPadding. For example, a
     * 96-pixel bar with a 40-pixel padding gives an inset of 136.
     */
    private int getTopInset() {
        int topInset = DeviceUtils.isActionBarOverlay() ? getMiuiActionBar().getHeight()
                + topPadding : topPadding;
        return topInset;
    }

    final void focusPreviews() {
        previewScreenView.requestFocus();
        previewScreenView.setClickable(true);
    }

    protected void playHideAnimation() {
        hideAnimator.start();
    }

    /**
     * Restores a screen to its normal page layout. Taps on the image go to
     * DetailSecondActionClickListener.
     */
    private void setupPreviewView(View view) {
        view.setLayoutParams(previewLayoutParams);
        view.setPadding(6, 0, 6, 60);
        view.setBackgroundResource(0);
        ImageView imageView = (ImageView) ((ViewGroup) view).getChildAt(0);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new DetailSecondActionClickListener(this));
    }

    /**
     * The action bar's show/hide animation is turned off before hiding, so the bar disappears at
     * once.
     */
    final void hideChrome() {
        if (mActionBar != null) {
            findViewById(R.id.childroot).setPadding(0, getMiuiActionBar().getHeight(), 0, 0);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ActionBarHost) getActionBar()).setShowHideAnimationEnabled(false);
        getMiuiActionBar().hide();
        previewScreenView.setClickable(false);
    }

    /**
     * The info page and its null entry are removed together to keep the lists aligned, and the
     * index drops by one so the same image stays in view.
     */
    final void enterFullscreen() {
        int position = previewScreenView.getCurrentScreenIndex();
        if (hasInfoPage) {
            previewScreenView.removeScreen(0);
            previewEntries.remove(0);
            checkPreviewConsistency();
        }
        for (int i = 0; i < previewScreenView.getScreenCount(); i++) {
            setupFullscreenView(previewScreenView.getScreen(i));
        }
        if (hasInfoPage) {
            previewScreenView.setCurrentScreen(position - 1);
        }
        if (mActionBar != null) {
            findViewById(R.id.childroot).setPadding(0, 0, 0, 0);
        }
        operationView.setVisibility(View.GONE);
        previewScreenView.setSeekBarVisibility(View.GONE);
        previewScreenView.setBackgroundColor(Color.BLACK);
        previewScreenView.requestFocus();
        previewScreenView.setClickable(true);
        isFullscreen = true;
    }

    /**
     * The show animation is skipped only while the info page is the current screen.
     */
    final void playShowAnimation() {
        if (previewScreenView.getCurrentScreenIndex() != 0 || !hasInfoPage) {
            showAnimator.start();
        }
    }

    private void setupFullscreenView(View view) {
        // A screen gets the fullscreen layout only if it is an image page and the first entry is
        // an image, meaning the info page has already been removed.
        if (view != infoContainer && previewEntries.get(0) != null) {
            view.setLayoutParams(fullscreenLayoutParams);
            view.setPadding(0, 0, 0, 0);
            view.setBackgroundColor(Color.BLACK);
            ImageView imageView = (ImageView) ((ViewGroup) view).getChildAt(0);
            imageView.setAdjustViewBounds(false);
            imageView.setOnClickListener(new DetailActionClickListener(this));
            return;
        }
        // the info page or a missing first entry must not reach fullscreen: rebuild the activity
        ToastUtils.showToast(this, "Wrong fullscreen state: mInfo enter fullscreen: "
                + (view == infoContainer) + " mPreviewEntry first entry is null: "
                + (previewEntries.get(0) == null));
        recreate();
    }

    /**
     * Forwards the pause to the pager before the activity pauses.
     */
    protected void onPause() {
        if (this.previewScreenView != null) {
            this.previewScreenView.onPause();
        }
        super.onPause();
    }

    /**
     * Drops cached bitmaps (with false rather than onDestroy's true) and every pager view. onStart
     * rebuilds them through refreshPreviews.
     */
    protected void onStop() {
        super.onStop();
        if (bitmapLoader != null) {
            bitmapLoader.clearCache(false);
        }
        if (previewScreenView != null) {
            previewScreenView.removeAllViews();
        }
    }

    /**
     * Cancels all outstanding tasks and releases the import handler acquired in initComponents.
     * Both steps are guarded because onCreate may have finished before these were created.
     */
    protected void onDestroy() {
        if (this.bitmapLoader != null) {
            this.bitmapLoader.clearCache(true);
        }
        for (CancelableTask<?, ?, ?> runningTask : runningTasks) {
            runningTask.cancel(true);
        }
        runningTasks.clear();
        if (importHandler != null) {
            importHandler.release();
        }
        super.onDestroy();
    }

    /**
     * Any child result that carries data is passed to this screen's caller, and the screen closes.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * In fullscreen, Back only starts the hide animation instead of leaving the screen.
     */
    public void onBackPressed() {
        if (isFullscreen) {
            playHideAnimation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Account and download callbacks do nothing here.
     */
    public void onLoginSuccess() {
    }

    public void onLoginFailed() {
    }

    public void onLogout() {
    }

    public void onDownloadStarted() {
    }

    public void onDownloadProgress() {
    }

    public void onDownloadCompleted() {
    }

    // The operation bar's buttons run their work through the operation handler; the screen
    // itself only follows a deletion.
    @Override
    public void onApply() {
    }

    @Override
    public void onBuy() {
    }

    @Override
    public void onPick() {
    }

    @Override
    public void onDownload() {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onMagic() {
    }

    /**
     * The resource was deleted: only local resources are dropped from currentGroup before
     * closing; online results are left as they are.
     */
    @Override
    public void onDelete() {
        if(!isOnlineSource) {
            currentGroup.remove(currentResource);
            finish();
        }
    }

    /**
     * Uses ResourceImportHandler.getInstance for the current context instead of a new instance.
     * The acquire/release calls bracket this activity's use of it.
     */
    protected ResourceImportHandler createImportHandler() {
        return ResourceImportHandler.getInstance(resourceContext);
    }
}
