/*
 * Online resource list fragment in two columns whose header depends on the launch intent. A plain
 * list shows a recommendation grid above the items; a recommend list with at most one
 * sub-recommendation shows a description title; one with several shows tab filters for
 * sub-recommendations and, when supported, categories. initComponents picks the list URL,
 * setupListView builds the filters, and reloadFirstPage pushes the URL to the adapter, starts
 * loading and fetches the header data the mode needs. applyFilter reads the selected filters,
 * rebuilds the controller and reloads from the new URL.
 */
package miui.mihome.resourcebrowser.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.List;

import miui.mihome.resourcebrowser.controller.online.AccountConstants;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.model.Page;
import miui.mihome.resourcebrowser.model.RecommendItemData;
import miui.mihome.resourcebrowser.model.ResourceCategory;
import miui.mihome.resourcebrowser.model.ResourceResult;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.view.ResourceGridLayout;
import miui.mihome.resourcebrowser.view.ResourceFilterView;
import miui.mihome.resourcebrowser.view.ResourceViewFactory;

public class ResourceListHost extends ResourceListFragment implements
		AccountConstants {

	/**
	 * Static flag shared by all instances; onResumeLoad consumes it and reloads the first page
	 * once.
	 */
	public static boolean needsReload = false;

	protected ResourceGridLayout recommendView;

	protected TextView singleTitle;

	protected TextView recommendTitle;

	protected LinearLayout headerLayout;

	protected ResourceFilterView recommendFilter;

	protected ResourceFilterView categoryFilter;

	protected FilterListAdapter<RecommendItemData> recommendAdapter;

	protected FilterListAdapter<ResourceCategory> categoryAdapter;

	protected OnlineUrlFactory requestUrlFactory;

	protected boolean isRecommendList;

	protected String recommendId;

	protected boolean hasSubRecommends;

	protected List<RecommendItemData> subRecommends;

	/**
	 * Holds the list URL that updateListUrl copies into listUrl and the adapter.
	 */
	protected Page page;

	protected RequestUrl listUrl;

	protected ResourceImportHandler importHandler;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.resource_list;
	}

	@Override
	protected ResourceListAdapter createAdapter() {
		return new OnlineResourceAdapter(this, resourceContext);
	}

	@Override
	protected int getColumnCount() {
		return 2;
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		page = new Page();
		requestUrlFactory = new OnlineUrlFactory(resourceContext);
		// The mode flags come from the hosting activity's intent extras, defaulting to a plain
		// list.
		isRecommendList = mActivity.getIntent().getBooleanExtra(
				"REQUEST_IS_RECOMMEND_LIST", false);
		subRecommends = (List<RecommendItemData>) mActivity.getIntent()
				.getSerializableExtra("REQUEST_SUB_RECOMMENDS");
		// Fewer than two sub-recommendations counts as none, so one entry gets the single-title
		// layout.
		hasSubRecommends = subRecommends != null && subRecommends.size() > 1;
		if (isRecommendList) {
			recommendId = mActivity.getIntent().getStringExtra(
					"REQUEST_RECOMMEND_ID");
			page.setListUrl(requestUrlFactory
					.buildRecommendUrl(recommendId, null));
		} else {
			page.setListUrl(requestUrlFactory.buildListUrl(null));
		}
		// Acquired here and released in onDestroy.
		importHandler = createImportHandler();
		importHandler.acquire();
	}

	@Override
	public void onDestroy() {
		if (importHandler != null) {
			importHandler.release();
		}
		super.onDestroy();
	}

	@Override
	protected void reloadFirstPage() {
		// The adapter's URL is refreshed before loading so page 0 comes from the current page URL.
		updateListUrl();
		setLoading(false);
		adapter.startLoader(0);
		adapter.loadMore(false);
		// Each header load matches the view built for the same mode: grid, single title or
		// category filter.
		if (!isRecommendList) {
			if (resourceContext.isRecommendSupported()) {
				loadRecommends();
			}
		} else {
			if (!hasSubRecommends) {
				loadRecommendById(recommendId);
			} else if (resourceContext.isCategorySupported()) {
				loadCategories();
			}
		}
	}

	@Override
	protected void reloadPage() {
		adapter.startLoader(0);
	}

	@Override
	protected void setupListView() {
		super.setupListView();
		// Shows seeMore and hides the list until reloadFirstPage calls setLoading(false).
		setLoading(true);
		// Tab filters exist only for a recommend list with several sub-recommendations; both
		// filters share the tablayout header.
		if (isRecommendList && hasSubRecommends) {

			View header = getView().findViewById(R.id.tablayout);
			header.setVisibility(View.VISIBLE);
			recommendFilter = ((ResourceFilterView) getView().findViewById(
					R.id.recommendlist));
			recommendAdapter = new FilterListAdapter<>(mActivity);
			recommendFilter.setAdapter(recommendAdapter);
			recommendFilter.attachHeader(header);
			recommendAdapter.addListener(new ReloadCallback(this));
			recommendFilter.setVisibility(View.VISIBLE);
			setRecommendData(subRecommends);
			// The category filter and its separator line are shown only when the context supports
			// categories.
			if (resourceContext.isCategorySupported()) {
				((ImageView) getView().findViewById(R.id.seperateline))
						.setVisibility(View.VISIBLE);
				categoryFilter = ((ResourceFilterView) getView().findViewById(
						R.id.categorylist));
				categoryAdapter = new FilterListAdapter<>(mActivity);
				categoryFilter.setAdapter(categoryAdapter);
				categoryFilter.attachHeader(header);
				categoryAdapter.addListener(new RetryCallback(this));
				categoryFilter.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResumeLoad() {
		super.onResumeLoad();
		// Reloads only while active; the flag is cleared first so one request gives one reload.
		if (isActive() && needsReload) {
			needsReload = false;
			reloadFirstPage();
		}
	}

	/**
	 * Builds the filtered URL, swaps in a fresh controller and pushes the URL to the adapter; the
	 * adapter is cleared and reloaded only when the page has a URL.
	 */
	private void reloadWithFilter(String recommendId, String categoryCode) {
		RequestUrl url = requestUrlFactory.buildRecommendUrl(recommendId,
				categoryCode);
		page.setListUrl(url);
		controller = createController();
		bindController();
		updateListUrl();
		if (page.getListUrl() != null) {
			adapter.clean();
			adapter.clearGroups();
			adapter.loadMore(false);
		}
	}

	private void setLoading(boolean loading) {
		// While loading, seeMore shows and the list is INVISIBLE rather than GONE, so it keeps its
		// place in the layout.
		getView().findViewById(R.id.seeMore).setVisibility(
				loading ? View.VISIBLE : View.GONE);
		getView().findViewById(android.R.id.list).setVisibility(
				loading ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	protected View getHeaderView() {
		int spacing = ResourceHelper.getSpacingPx(mActivity);
		// Plain lists get the recommendation grid, built hidden until showRecommends has data.
		if (!isRecommendList) {
			recommendView = new ResourceGridLayout(getActivity());
			recommendView.setItemViewProvider(new ResourceViewFactory(getActivity(),
					resourceContext));
			recommendView.setPadding(2 * spacing, spacing, 2 * spacing,
					2 * spacing);
			// Cells keep a 218:132 width-to-height ratio.
			int w = 218;
			int h = 132;
			recommendView.setRatio(w, h);
			recommendView.setSpacing(spacing);
			recommendView.setColumnCount(2);

			Point outSize = new Point();
			outSize.x = getActivity().getResources().getDisplayMetrics().widthPixels;
			// Screen width minus two double-spacing side paddings and one gap between columns,
			// split over two columns: 1080 px wide with 10 px spacing gives (1080 - 40 - 10) / 2 =
			// 515.
			int imageWidth = (outSize.x - 2 * 2 * spacing - spacing * 1) / 2;
			resourceContext.setRecommendImageWidth(imageWidth);

			recommendTitle = new TextView(mActivity);
			recommendTitle.setPadding(2 * spacing, 2 * spacing, 2 * spacing,
					2 * spacing);
			recommendTitle.setGravity(Gravity.CENTER_VERTICAL);
			recommendTitle
					.setBackgroundResource(R.drawable.resource_list_title);
			recommendTitle.setText(R.string.resource_list_title);

			headerLayout = new LinearLayout(mActivity);
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			headerLayout.setPadding(0, 0, 0, spacing);
			headerLayout.addView(recommendView);
			headerLayout.addView(recommendTitle);

			recommendView.setVisibility(View.GONE);
			recommendTitle.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
			return headerLayout;
		} else if (!hasSubRecommends) {
			singleTitle = new TextView(getActivity());
			singleTitle.setPadding(2 * spacing, 2 * spacing, 2 * spacing,
					2 * spacing);
			singleTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			singleTitle.setBackgroundResource(R.drawable.recommend_title);
			return singleTitle;
		}
		// Lists with sub-recommendations use the tab filters instead of a header.
		return null;
	}

	protected void loadCategories() {
		new CategoryLoadTask(this).execute();
	}

	protected void fillCategories(List<ResourceCategory> categories) {
		// Puts an all_resources entry at index 0 of the caller's list, so the list must accept
		// insertion.
		if (categories != null) {
			ResourceCategory category = new ResourceCategory();
			category.setName(this.getString(R.string.all_resources));
			categories.add(0, category);

			categoryAdapter.setItems(categories);
		}
	}

	protected void loadRecommends() {
		new RecommendLoadTask(this).execute();
	}

	protected void showRecommends(List<RecommendItemData> recommends) {
		// An empty or null list hides the whole header.
		if (recommends != null && recommends.size() > 0) {
			recommendView.updateData(recommends);
			recommendView.setVisibility(View.VISIBLE);
			recommendTitle.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.VISIBLE);
		} else {
			recommendView.setVisibility(View.GONE);
			recommendTitle.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
		}
	}

	protected void loadRecommendById(String id) {
		new ResourceInfoLoadTask(this).execute(id);
	}

	protected void showDescription(ResourceResult result) {
		// singleTitle exists only for a single recommendation, the only mode in which
		// reloadFirstPage calls loadRecommendById.
		if (result != null) {
			singleTitle.setText(result.getDescription());
			singleTitle.setVisibility(View.VISIBLE);
		} else {
			singleTitle.setVisibility(View.GONE);
		}
	}

	protected void setRecommendData(List<RecommendItemData> recommends) {
		if (recommends != null) {
			recommendAdapter.setItems(recommends);
		}
	}

	final void applyFilter() {
		// Needs a selected recommendation; the category code stays null without a category filter
		// or a selection.
		String recommend = recommendAdapter.getSelectedItem().itemId;
		String categoryCode = null;
		if (categoryFilter != null) {
			ResourceCategory cat = categoryAdapter.getSelectedItem();
			if (cat != null) {
				categoryCode = cat.getCode();
			}
		}
		reloadWithFilter(recommend, categoryCode);
	}

	protected ResourceImportHandler createImportHandler() {
		return ResourceImportHandler.getInstance(resourceContext);
	}

	protected void updateListUrl() {
		// The cast relies on createAdapter returning an OnlineResourceAdapter.
		listUrl = page.getListUrl();
		((OnlineResourceAdapter) adapter).setListUrl(listUrl);
	}

}
