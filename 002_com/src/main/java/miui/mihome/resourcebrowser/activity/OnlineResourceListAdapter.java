/*
 * Adapts an online resource list split into two groups, showing a price only on view type 1 rows.
 * Initial loading runs a local search task and loading more runs a more-data task, each placed in
 * its own slot of a two-entry task list. After postLoadData, resources outside system or data
 * paths are indexed by hash and by version pair. The pairs are sent to a version status task, and
 * setVersionStatus marks each indexed resource old or not before refreshing the list. The
 * no-result text is updated only once both load paths have reported completion.
 */
package miui.mihome.resourcebrowser.activity;

import com.miui.selterix.R;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.controller.online.ResourceUrls;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class OnlineResourceListAdapter extends ResourceAdapter implements ResourceUrls {
	/**
	 * Number of completion reports needed before the base no-result update runs: one from
	 * postLoadData and one from postLoadMoreData.
	 */
	private final int loadCountTarget;
    private int loadCompleteCount;
    /**
     * Indexed by resource hash; setVersionStatus removes entries as it matches them.
     */
    private Map<String, Resource> mVersionHashMap;
    /**
     * Indexed by version pair string; only its keys are sent to the version status task.
     */
    private Map<String, Resource> mVersionPairHashMap;
    RequestUrl mListUrl;
    String listKey;

	public OnlineResourceListAdapter(Context context, ResourceContext resourceContext) {
		super(context, resourceContext);

		this.loadCountTarget = 2;

		this.mVersionHashMap = new HashMap();
        this.mVersionPairHashMap = new HashMap();

	}

	public OnlineResourceListAdapter(ResourceFragment resourceFragment, ResourceContext resourceContext) {
		super(resourceFragment, resourceContext);

		this.loadCountTarget = 2;

		this.mVersionHashMap = new HashMap();
        this.mVersionPairHashMap = new HashMap();
	}

    /**
     * Groups 0 and 1 get their own titles formatted with the resource title; any other group uses
     * the base title.
     */
    protected String getGroupTitle(int viewGroup) {
        switch (viewGroup) {
            case 0:
                return String.format(this.mContext.getString(2131493645), new Object[]{this.mResContext.getResourceTitle()});
            case 1:
                return String.format(this.mContext.getString(2131493646), new Object[]{this.mResContext.getResourceTitle()});
            default:
                return super.getGroupTitle(viewGroup);
        }
    }

	/**
	 * The price view is null-checked so layouts without one are skipped; view type 1 shows it with
	 * the formatted product price, and every other type hides it.
	 */
	protected void bindView(View view, Resource resource, int position, int viewType) {
		super.bindView(view, resource, position, viewType);

		if(viewType == 1) {
			View priceView = view.findViewById(R.id.resource_item_price);
            if (priceView != null) {
                priceView.setVisibility(View.VISIBLE);
                bindText(view, R.id.resource_item_price, resource, ResourceHelper.formatPrice(mContext, resource.getProductPrice()));
            }
		} else {
			View priceView = view.findViewById(R.id.resource_item_price);
            if (priceView != null) {
                priceView.setVisibility(View.GONE);
            }
		}
	}

	protected int getDownloadableFlag(Resource resource, int viewType) {
        int status = super.getDownloadableFlag(resource, viewType);
        // Only that one flag value is suppressed, and only for view type 0; every other
        // combination passes through unchanged.
        return (status == 2130837953 && viewType == 0) ? 0 : status;
    }

	protected boolean isOnlineResourceGroup(int viewGroup) {
		return false;
	}

	public void setListKey(String key) {
		listKey = key;
	}

	public void setListUrl(RequestUrl url) {
        mListUrl = url;
    }

	/**
	 * The first slot carries the local search task and the second stays null; getLoadMoreDataTask
	 * uses the opposite arrangement.
	 */
	protected List getLoadDataTask() {
		List tasks = new ArrayList();
        LocalResourceSearchTask task = new LocalResourceSearchTask(this);
        task.addObserver(getRegisterAsyncTaskObserver());
        tasks.add(task);
        tasks.add(null);
        return tasks;
	}

	protected List getLoadMoreDataTask() {
		List taskList = new ArrayList();
        MoreDataLoadTask moreDataLoadTask = new MoreDataLoadTask(this);
        moreDataLoadTask.addObserver(getRegisterAsyncTaskObserver());
        taskList.add(null);
        taskList.add(moreDataLoadTask);
        return taskList;
	}

	protected void postLoadMoreData(List<Resource> result) {
        // A null result counts as a failed load: the toast appears only when there is no fragment
        // or the fragment is visible, but the completion is counted either way.
        if (result == null && (this.mFragment == null || this.mFragment.isVisibleForUser())) {
            Toast.makeText(this.mContext, 2131493659, 0).show();
        }
        updateNoResultText();
    }

	protected void postLoadData(List<Resource> result) {
        super.postLoadData(result);
        updateNoResultText();
        // Both indexes are rebuilt from scratch on every load, and a repeated hash or pair keeps
        // the last resource seen.
        this.mVersionHashMap.clear();
        this.mVersionPairHashMap.clear();
        for (int i = 0; i < result.size(); i++) {
            Resource resource = result.get(i);
            if (!ResourceHelper.isSystemOrDataPath(new ResourcePaths(resource, this.mResContext).getMetaPath())) {
                String hash = resource.getHash();
                String pair = ResourceHelper.getResourceVersionHash(resource, this.mResContext);
                // When versions are unsupported, the maps stay empty and no status request is
                // made.
                if (this.mResContext.isVersionSupported()) {
                    this.mVersionHashMap.put(hash, resource);
                    this.mVersionPairHashMap.put(pair, resource);
                }
            }
        }
        if (!this.mVersionPairHashMap.isEmpty()) {
            requestVersionStatus(new ArrayList(this.mVersionPairHashMap.keySet()));
        }
    }

	protected void updateNoResultText() {
        // Synchronized so concurrent completions can't lose an increment; e.g. postLoadData makes
        // the count 1, postLoadMoreData makes it 2 and triggers the base update, and a later third
        // call reaches 3 and does nothing.
        synchronized (this) {
            this.loadCompleteCount++;
            if (this.loadCompleteCount == this.loadCountTarget) {
                super.updateNoResultText();
            }
        }
    }

	private void requestVersionStatus(List<String> pairs) {
        // The pairs go to the status task as a String array, and the request runs asynchronously.
        new ResourceVersionStatusTask(this).execute(pairs.toArray(new String[0]));
    }

	/**
	 * Resources whose hash comes back in the list are marked old and removed from the hash index,
	 * and everything left is then marked not old. For example, with indexed hashes a, b and c and
	 * a returned list holding a, a is old and b and c are not. Because matched entries are
	 * removed, the index keeps only the unmatched ones until the next postLoadData.
	 */
	final void setVersionStatus(List<Resource> resources) {
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            Resource old = this.mVersionHashMap.get(resource.getHash());
            if (old != null) {
                new ResourceStatusResolver(old).getStatus().setOld(true);
            }
            this.mVersionHashMap.remove(resource.getHash());
        }
        for (Resource oldResource : this.mVersionHashMap.values()) {
            new ResourceStatusResolver(oldResource).getStatus().setOld(false);
        }
        OnlineResourceListAdapter.this.notifyDataSetChanged();
    }
}
