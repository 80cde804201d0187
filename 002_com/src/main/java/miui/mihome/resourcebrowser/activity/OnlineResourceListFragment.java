/*
 * Shows one group of online pages, with one tab per page when there are two or more, and each
 * page's resource list loaded by the adapter from its list URL. Page items frame that list: online
 * ones are requested through PageItemLoadTask when the page has an item URL, and local ones come
 * from the arguments under the page's key. Each kind is split between top containers in the header
 * view and bottom ones in the footer. initParams must run before setupUI, which reads mPageGroup
 * and builds the containers that updateContent fills. When the list finishes loading,
 * onPostExecute shows the bottom online items and, if a purchase view exists, prices the pack.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.LoginManager;
import miui.mihome.resourcebrowser.controller.online.PageViewBuilder;
import miui.mihome.resourcebrowser.controller.online.PurchaseManager;
import miui.mihome.resourcebrowser.controller.online.PurchaseManager$ProductType;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.controller.online.ResourceUrls;
import miui.mihome.resourcebrowser.controller.online.ViewHolder;
import miui.mihome.resourcebrowser.model.LocalPageItem;
import miui.mihome.resourcebrowser.model.Page;
import miui.mihome.resourcebrowser.model.PageGroup;
import miui.mihome.resourcebrowser.model.PageItem;
import miui.mihome.resourcebrowser.model.PageItem$ItemType;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.AsyncImageLoader;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class OnlineResourceListFragment extends BaseResourceFragment implements ResourceUrls {
    /**
     * Top containers go into the header view and bottom ones into the footer; each starts hidden
     * and is shown only once it holds views.
     */
    protected LinearLayout mBottomLocalPageItemContainer;
    protected LinearLayout mBottomOnlinePageItemContainer;
    /**
     * Padding in pixels put around each page-item view, dropped to zero vertically for focused
     * holders and horizontally for selected ones.
     */
    protected int mContainerViewHorizontalOffset;
    protected int mContainerViewVerticalOffset;
    protected AsyncImageLoader mImageDecoder;
    protected RequestUrl mItemUrl;
    protected RequestUrl mListUrl;
    /**
     * True once the current page's list has loaded; restorePage resets it on every page switch,
     * and it decides whether bottom online items may be shown.
     */
    protected boolean mLoadListDataComplete;
    /**
     * Local page items keyed by page key; null when the arguments carry none or reading them
     * fails.
     */
    protected Map<String, List<LocalPageItem>> mLocalPageItemsMap;
    protected Page mPage;
    protected PageGroup mPageGroup;
    /**
     * Pack price read by calculateDiscount, which only runs while mPurchaseView is non-null.
     */
    protected int mPurchasePrice;
    protected View mPurchaseView;
    protected String mRelatedId;
    protected boolean mSupportExchangeEntry;
    protected LinearLayout mTabs;
    protected LinearLayout mTopLocalPageItemContainer;
    protected LinearLayout mTopOnlinePageItemContainer;
    /**
     * When set, the next refreshDataSet also loads more data once and then clears the flag.
     */
    private boolean needRefresh = false;

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected int getContentView() {
        return R.layout.fragment_online_resource;
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected ResourceAdapter getAdapter() {
        return new OnlineResourceListAdapter(this, this.mResContext);
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected int getSourceType() {
        return 2;
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected void initParams() {
        super.initParams();
        this.mPageGroup = getPageGroup();
        this.mRelatedId = getRelatedId();
        this.mLocalPageItemsMap = getLocalPageItems();
        // Page 0 is always loaded first, so the arguments must hold a page group with at least one
        // page, and mAdapter must already be set.
        restorePage(0);
        this.mSupportExchangeEntry = supportExchangeEntry();
    }

    public void onResume() {
        super.onResume();
        // The pack prices are recomputed on each resume, but only once a purchase view exists.
        if (this.mPurchaseView != null) {
            calculateDiscount();
        }
    }

    protected boolean supportExchangeEntry() {
        return getArguments() != null ? getArguments().getBoolean("REQUEST_SUPPORT_EXCHANGE_ENTRY_IN_LIST_PAGE", false) : false;
    }

    protected PageGroup getPageGroup() {
        return (PageGroup) (getArguments() != null ? getArguments().getSerializable("REQUEST_PAGE_GROUP") : null);
    }

    protected String getRelatedId() {
        if (getArguments() != null) {
            return getArguments().getString("REQUEST_RELATED_ID");
        }
        return null;
    }

    protected Map<String, List<LocalPageItem>> getLocalPageItems() {
        if (getArguments() != null) {
            try {
                // Any failure reading or casting the argument is printed and treated as having no
                // local items.
                return (Map) getArguments().getSerializable("REQUEST_LOCAL_PAGE_ITEMS");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    protected void restorePage(int index) {
        // Switches the current page: its list and item URLs replace the old ones, the adapter gets
        // the new list URL, and the list counts as not loaded until onPostExecute runs again. The
        // index must lie within the group's pages.
        this.mPage = this.mPageGroup.getPages().get(index);
        this.mListUrl = this.mPage.getListUrl();
        this.mItemUrl = this.mPage.getItemUrl();
        ((OnlineResourceListAdapter) this.mAdapter).setListUrl(this.mListUrl);
        this.mLoadListDataComplete = false;
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected void addExtraDataForDetailActivity(Intent intent) {
        super.addExtraDataForDetailActivity(intent);
        // The detail screen receives the current page's list URL alongside the base extras.
        intent.putExtra("REQUEST_LIST_URL", this.mListUrl);
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected void initializeDataSet() {
        // Swaps the see-more text for the list, reversing what setupUI set up.
        showSeeMoreTextOnly(false);
        if (unableToAccessResource()) {
            return;
        }
    }

    protected void refreshDataSet() {
        this.mAdapter.loadData();
        if (this.needRefresh) {
            this.mAdapter.loadMoreData(false);
            this.needRefresh = false;
        }
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    public void onDataSetUpdateSuccessful() {
        // The adapter refresh is posted to mHandler instead of running on the caller's thread.
        this.mHandler.post(new RefreshAdapterRunnable(this));
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment, android.app.Fragment
    public void onPause() {
        super.onPause();
        if (this.mImageDecoder != null) {
            // The loader only exists after setupUI creates it, hence the null checks here and in
            // onStop.
            this.mImageDecoder.clean(false);
        }
    }

    @Override // android.app.Fragment
    public void onStop() {
        super.onStop();
        if (this.mImageDecoder != null) {
            this.mImageDecoder.clean(true);
        }
    }

    private void initContainer() {
        // Orientation 1 is vertical; each container is created once, starts GONE and is reused
        // across page switches.
        if (this.mTopLocalPageItemContainer == null) {
            this.mTopLocalPageItemContainer = new LinearLayout(this.mActivity);
            this.mTopLocalPageItemContainer.setOrientation(1);
            this.mTopLocalPageItemContainer.setVisibility(View.GONE);
        }
        if (this.mTopOnlinePageItemContainer == null) {
            this.mTopOnlinePageItemContainer = new LinearLayout(this.mActivity);
            this.mTopOnlinePageItemContainer.setOrientation(1);
            this.mTopOnlinePageItemContainer.setVisibility(View.GONE);
        }
        if (this.mBottomOnlinePageItemContainer == null) {
            this.mBottomOnlinePageItemContainer = new LinearLayout(this.mActivity);
            this.mBottomOnlinePageItemContainer.setOrientation(1);
            this.mBottomOnlinePageItemContainer.setVisibility(View.GONE);
        }
        if (this.mBottomLocalPageItemContainer == null) {
            this.mBottomLocalPageItemContainer = new LinearLayout(this.mActivity);
            this.mBottomLocalPageItemContainer.setOrientation(1);
            this.mBottomLocalPageItemContainer.setVisibility(View.GONE);
        }
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected void setupUI() {
        // Both offsets use the same inner padding value.
        this.mContainerViewVerticalOffset = ResourceHelper.getInnerPaddingPx(this.mActivity);
        this.mContainerViewHorizontalOffset = ResourceHelper.getInnerPaddingPx(this.mActivity);
        this.mResContext.setRecommendImageWidth(ResourceHelper.getItemWidth(this.mActivity));
        // The containers are made before the base setup, so getHeaderView and getFooterView never
        // add a null view.
        initContainer();
        super.setupUI();
        // Until the first data set is initialized, only the see-more text shows and the list stays
        // hidden.
        showSeeMoreTextOnly(true);
        this.mImageDecoder = new AsyncImageLoader();
        List<Page> mPages = this.mPageGroup.getPages();
        // A single page gets no tab row. With several, each tab's listener carries its index, and
        // the first tab is selected and loaded while the row is built.
        if (mPages.size() > 1) {
            this.mTabs = (LinearLayout) getView().findViewById(R.id.tabs);
            this.mTabs.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(this.mActivity);
            // Width 0 with weight 1 and wrapped height makes all tabs share the row's width
            // equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            for (int i = 0; i < mPages.size(); i++) {
                Page temp = mPages.get(i);
                TextView tab = (TextView) layoutInflater.inflate(R.layout.tab_item_dark, null);
                tab.setText(temp.getTitle());
                tab.setOnClickListener(new TabClickListener(this, i));
                this.mTabs.addView(tab, layoutParams);
                if (i == 0) {
                    tab.setSelected(true);
                    updateContent(i);
                }
            }
        } else {
            updateContent(0);
        }
        if (unableToAccessResource()) {
            TextView seeMore = (TextView) getView().findViewById(R.id.see_more_text);
            seeMore.setText(R.string.resource_connect_error);
            seeMore.setVisibility(View.VISIBLE);
        }
    }

    final void updateContent(int index) {
        if (!unableToAccessResource()) {
            // Order matters: restorePage swaps the URLs first, then the previous page's list data
            // and item views are cleared before the new page's are requested, so a tab switch
            // removes the old tab's items.
            restorePage(index);
            if (!(this.mPage.getListUrl() == null)) {
                this.mAdapter.clearDataSet();
                this.mAdapter.loadMoreData(false);
            }
            this.mTopOnlinePageItemContainer.removeAllViews();
            this.mBottomOnlinePageItemContainer.removeAllViews();
            if (!(this.mPage.getItemUrl() == null)) {
                requestPageItem();
            }
            this.mTopLocalPageItemContainer.removeAllViews();
            this.mBottomLocalPageItemContainer.removeAllViews();
            // Local items are looked up by the page's key; a page with no entry gets none.
            if (this.mLocalPageItemsMap != null && this.mLocalPageItemsMap.containsKey(this.mPage.getKey())) {
                setLocalPageItem(this.mLocalPageItemsMap.get(this.mPage.getKey()));
            }
        }
    }

    private void showSeeMoreTextOnly(boolean value) {
        if (getView() != null) {
            // Visibility 0, 8 and 4 are VISIBLE, GONE and INVISIBLE, so the see-more text and the
            // list are always shown the opposite way round. Nothing happens before the view
            // exists.
            getView().findViewById(R.id.see_more_text).setVisibility(value ? 0 : 8);
            getView().findViewById(16908298).setVisibility(value ? 4 : 0);
        }
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected View getHeaderView() {
        // Top local items sit above top online items, and the footer mirrors this, so local items
        // are always outermost.
        LinearLayout linearLayout = new LinearLayout(this.mActivity);
        linearLayout.setOrientation(1);
        linearLayout.addView(this.mTopLocalPageItemContainer);
        linearLayout.addView(this.mTopOnlinePageItemContainer);
        return linearLayout;
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected View getFooterView() {
        LinearLayout linearLayout = new LinearLayout(this.mActivity);
        linearLayout.setOrientation(1);
        linearLayout.addView(this.mBottomOnlinePageItemContainer);
        linearLayout.addView(this.mBottomLocalPageItemContainer);
        return linearLayout;
    }

    protected void setLocalPageItem(List<LocalPageItem> localPageItems) {
        PageViewBuilder converter = getPageItemViewConverter();
        // Local items are split into a top and a bottom list, and both containers are shown as
        // soon as they hold views.
        Pair<List<LocalPageItem>, List<LocalPageItem>> splitLists = PageViewBuilder.splitLocalPageItems(localPageItems);
        List<ViewHolder> top = converter.convertLocalPageViews(splitLists.first);
        buildContainerView(top, this.mTopLocalPageItemContainer, true);
        List<ViewHolder> bottom = converter.convertLocalPageViews(splitLists.second);
        buildContainerView(bottom, this.mBottomLocalPageItemContainer, true);
    }

    protected void requestPageItem() {
        new PageItemLoadTask(this).execute(new Void[0]);
    }

    protected void setPageItem(List<PageItem> pageItems) {
        PageViewBuilder converter = getPageItemViewConverter();
        converter.setPageItemCallback(new PurchasePriceListener(this));
        Pair<List<PageItem>, List<PageItem>> splitLists = PageViewBuilder.splitPageItems(pageItems);
        List<ViewHolder> top = converter.convertPageViews(splitLists.first);
        List<ViewHolder> bottom = converter.convertPageViews(splitLists.second);
        // When the first top item is a title or picture, its view is marked focused so
        // buildContainerView gives it no vertical padding; both sizes are checked before index 0
        // is read.
        if (splitLists.first.size() > 0) {
            if (top.size() > 0) {
                PageItem$ItemType type = splitLists.first.get(0).getType();
                if (type == PageItem$ItemType.TITLE || type == PageItem$ItemType.PICTURE) {
                    top.get(0).isFocused = true;
                }
            }
        }
        buildContainerView(top, this.mTopOnlinePageItemContainer, true);
        // Bottom online items wait for the list: they become visible now only if the page has no
        // list URL or its list has already loaded, and otherwise onPostExecute shows them.
        buildContainerView(bottom, this.mBottomOnlinePageItemContainer, this.mPage.getListUrl() == null || this.mLoadListDataComplete);
        // A pack's purchase item that arrives after its list is priced now; onPostExecute prices one that came first.
        if (this.mPurchaseView != null && this.mLoadListDataComplete) {
            calculateDiscount();
        }
    }

    private void buildContainerView(List<ViewHolder> list, LinearLayout container, boolean finish) {
        if (container != null) {
            // An empty list hides the container and adds nothing.
            if (list.isEmpty()) {
                container.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                ViewHolder holder = list.get(i);
                // Example: with a 16 px offset, a focused but unselected holder gets padding 16,
                // 0, 16, 0 (left, top, right, bottom).
                int verticalPadding = holder.isFocused ? 0 : this.mContainerViewVerticalOffset;
                int horizontalPadding = holder.isSelected ? 0 : this.mContainerViewHorizontalOffset;
                holder.view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                // Each view fills the container's width and wraps its height.
                container.addView(holder.view, new LinearLayout.LayoutParams(-1, -2));
            }
            // Without finish, the views are added but the container keeps its visibility, which is
            // GONE unless it was shown earlier.
            if (finish) {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    public void onPostExecute(List<Resource> resultList) {
        super.onPostExecute(resultList);
        // From here on the current page's list counts as loaded, which lets later bottom items
        // show at once.
        this.mLoadListDataComplete = true;
        if (this.mBottomOnlinePageItemContainer.getChildCount() > 0) {
            this.mBottomOnlinePageItemContainer.setVisibility(View.VISIBLE);
        }
        // A null result leaves the pack prices as they were.
        if (this.mPurchaseView != null && resultList != null) {
            calculateDiscount();
        }
    }

    final void purchasePack() {
        PurchaseManager pm = new PurchaseManager(this.mActivity, this.mResContext);
        pm.setCallback(new PurchaseCallback(this));
        LoginListener loginListener = new LoginListener(this);
        // Logged-in users buy the pack under mRelatedId straight away; others are sent to log in
        // with a LoginListener for this fragment.
        if (LoginManager.getInstance(this.mActivity).isLoggedIn()) {
            pm.purchase(this.mRelatedId, PurchaseManager$ProductType.PACK);
        } else {
            LoginManager.getInstance(this.mActivity).login(this.mActivity, loginListener);
        }
    }

    final void downloadPack() {
        // Marking as bought runs on a new thread, not the UI thread.
        new Thread(new MarkBoughtRunnable(this)).start();
    }

    /**
     * Prices are summed over the online list's group (1; group 0 is the local search). A null group disables the button. Example:
     * prices 100, 200, 300, with the 100 one bought and a pack price of 450. This gives original
     * 600, unbought 500, savePrice 150, savePrice2 50 and boughtCount 1. Either saving turns
     * negative when the pack costs more than the sum.
     */
    private void calculateDiscount() {
        Button button = (Button) this.mPurchaseView.findViewById(R.id.purchase_button);
        TextView originalPrice = (TextView) this.mPurchaseView.findViewById(R.id.origin_price);
        TextView discountPrice = (TextView) this.mPurchaseView.findViewById(R.id.discount_price);
        List<Resource> resources = (List) this.mAdapter.getDataGroup(1);
        // Without that group the button is disabled and the price texts keep whatever they showed
        // before.
        if (resources == null) {
            button.setEnabled(false);
            return;
        }
        int unboughtCount = 0;
        int originPrice = 0;
        int unboughtPrice = 0;
        // Every resource adds its price to the original total; only those not yet bought add to
        // the unbought count and price.
        for (Resource resource : resources) {
            if (!resource.isProductBought()) {
                unboughtCount++;
                unboughtPrice += resource.getProductPrice();
            }
            originPrice += resource.getProductPrice();
        }
        int savePrice = originPrice - this.mPurchasePrice;
        int savePrice2 = unboughtPrice - this.mPurchasePrice;
        // Only savePrice is shown on screen; savePrice2 and boughtCount are handed to the button's
        // listener.
        int boughtCount = resources.size() - unboughtCount;
        String originPriceText = ResourceHelper.formatPrice(this.mActivity, originPrice);
        String savePriceText = ResourceHelper.formatPrice(this.mActivity, savePrice);
        originalPrice.setText(this.mActivity.getResources().getString(R.string.adv_purchase_origin_price, originPriceText));
        // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, combined with OR so the original price is struck
        // through without losing other flags.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | 16);
        discountPrice.setText(this.mActivity.getResources().getString(R.string.adv_purchase_price_after_discount, savePriceText));
        button.setEnabled(true);
        button.setText(ResourceHelper.formatPrice(this.mActivity, this.mPurchasePrice));
        button.setOnClickListener(new PurchaseButtonListener(this, boughtCount, savePrice2));
    }

    protected PageViewBuilder getPageItemViewConverter() {
        // A new builder is made on each call, sharing the fragment's image loader.
        return new PageViewBuilder(this.mActivity, this.mResContext, this.mImageDecoder);
    }

    private boolean unableToAccessResource() {
        return false;
    }
}
