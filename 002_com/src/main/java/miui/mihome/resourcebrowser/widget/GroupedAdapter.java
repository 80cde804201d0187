/*
 * Base list adapter that shows items held in numbered DataGroups, where each row is one page of up
 * to pageSize items from a single group. ListLoadTask loaders refill whole groups and
 * GroupLoadTask loaders page in more, and both register in runningTasks while they run. getView
 * maps a position to a page and group, has the subclass build the row and hands each item's image
 * keys to a shared cache and an ImageLoadTask. It also triggers loadMore when the row at the load
 * threshold from either end is shown.
 */
package miui.mihome.resourcebrowser.widget;

import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher2.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import miui.mihome.cache.BitmapCache;
import miui.mihome.resourcebrowser.model.FakeResource;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.task.CancelableTask;

public abstract class GroupedAdapter<T> extends BaseAdapter {
    /**
     * Shared by every adapter instance, so clear() and clearImageCache() empty it for all of them.
     */
    static BitmapCache cache;
    /**
     * Set by GroupLoadTask when a head or tail load returns nothing; while set, getView no longer
     * asks for more at that end.
     */
    protected boolean headExhausted;
    protected boolean tailExhausted;
    private ImageLoadTask imageTask;
    private List<DataGroup<T>> groups;
    /**
     * Items per adapter row; must be at least 1, as it divides in getGroupPageCount.
     */
    private int pageSize;
    private boolean preloadBack;
    private boolean preloadFront;
    /**
     * Row distance from either end at which getView triggers loadMore.
     */
    private int loadThreshold;
    /**
     * Tasks add themselves here before running and remove themselves when done; setEnabled(false)
     * cancels and empties it.
     */
    Set<CancelableTask<?, ?, ?>> runningTasks;
    // When set, a reload of a non-empty group is buffered and swapped in at the end
    boolean incremental;

    static {
        cache = BitmapCache.getInstance();
    }

    public GroupedAdapter() {
        this.groups = new ArrayList();
        this.runningTasks = new HashSet();
        this.incremental = true;
        this.pageSize = 1;
    }

    @Override
    public int getCount() {
        int result = 0;
        // Groups never share a row, so the count is the sum of each group's page count.
        for (int i = 0; i < this.groups.size(); i++) {
            result += getGroupPageCount(i);
        }
        return result;
    }

    @Override
    public List<T> getItem(int position) {
        Pair<Integer, Integer> p = locatePosition(position);
        return getPageItems(((Integer) p.first).intValue(), ((Integer) p.second).intValue());
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    protected int getGroupPageCount(int group) {
        // Ceiling division: 7 items with pageSize 3 give (6 / 3) + 1 = 3 pages; an empty group
        // gives none.
        int size = getGroupSize(group);
        if (size == 0) {
            return 0;
        }
        return ((size - 1) / this.pageSize) + 1;
    }

    protected List<T> getPageItems(int page, int group) {
        // The last page may be short: 7 items, pageSize 3, page 2 starts at 6 and holds min(3, 1)
        // = 1 item. The argument order is page first, then group.
        int startPosition = this.pageSize * page;
        int length = Math.min(this.pageSize, getGroupSize(group) - startPosition);
        List<T> result = new ArrayList();
        for (int i = 0; i < length; i++) {
            result.add(getItemAt(startPosition + i, group));
        }
        return result;
    }

    public DataGroup<T> getGroup(int index) {
        // Missing groups up to index are created empty, so any non-negative index is valid and
        // even a size query can grow the list; the re-check under the lock stops two callers from
        // adding the same groups twice.
        if (this.groups.size() <= index) {
            synchronized (this) {
                if (this.groups.size() <= index) {
                    for (int i = this.groups.size(); i <= index; i++) {
                        this.groups.add(new DataGroup());
                    }
                }
            }
        }
        return (DataGroup) this.groups.get(index);
    }

    /**
     * Maps an adapter position to a pair of (page within group, group index).
     */
    public Pair<Integer, Integer> locatePosition(int position) {
        // Example: groups with 3 and 2 pages, position 4 → group 0 covers 0 to 2, so left becomes
        // 3 and the result is page 1 of group 1. A position past the last page gives null.
        int left = 0;
        for (int i = 0; i < this.groups.size(); i++) {
            int innerPages = getGroupPageCount(i);
            if (position < left + innerPages) {
                return new Pair((position - left), Integer.valueOf(i));
            }
            left += innerPages;
        }
        return null;
    }

    public int getGroupSize(int groupIndex) {
        return getGroup(groupIndex).size();
    }

    public T getItemAt(int index, int group) {
        return getGroup(group).get(index);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    protected boolean interceptView(View view, List<T> list) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        // An empty adapter or an out-of-range position yields a null view.
        if (!(getCount() == 0 || locatePosition(position) == null)) {
            Pair<Integer, Integer> coords = locatePosition(position);
            List<T> pageData = getPageItems(((Integer) coords.first).intValue(), ((Integer) coords.second).intValue());
            v = createGroupView(convertView, pageData, position, ((Integer) coords.first).intValue(), ((Integer) coords.second).intValue());
            // FakeResource items skip image loading and go to interceptView with the whole page
            // instead.
            for (int i = pageData.size() - 1; i >= 0; i--) {
                if (pageData.get(i) instanceof FakeResource) {
                    interceptView(v, pageData);
                } else {
                    loadItemImages(v, pageData.get(i), i);
                }
            }
            // Exact matches only: the front load fires when the row at loadThreshold is shown, the
            // back load at count − 1 − loadThreshold, e.g. 20 rows and threshold 3 → row 16. At
            // most one load starts per call, front first.
            if (!this.headExhausted && position == this.loadThreshold && this.preloadFront) {
                loadMore(true);
            } else if (!this.tailExhausted && position == (getCount() - 1) - this.loadThreshold && this.preloadBack) {
                loadMore(false);
            }
        }
        return v;
    }

    public List<DataGroup<T>> getGroups() {
        return this.groups;
    }

    public void clearGroups() {
        this.groups.clear();
        notifyDataSetInvalidated();
    }

    public void setLoadThreshold(int threshold) {
        this.loadThreshold = threshold;
    }

    public void startAllLoaders() {
        List<ListLoadTask> loaders = getLoaders();
        if (loaders != null) {
            for (int i = 0; i < loaders.size(); i++) {
                executeLoader(i, (ListLoadTask) loaders.get(i));
            }
        }
    }

    public void startLoader(int groupIndex) {
        List<ListLoadTask> loaders = getLoaders();
        if (loaders != null && loaders.size() > groupIndex) {
            executeLoader(groupIndex, (ListLoadTask) loaders.get(groupIndex));
        }
    }

    private void executeLoader(int groupIndex, ListLoadTask task) {
        // A null loader slot is skipped; an IllegalStateException from starting the task is
        // swallowed, leaving the group as it was.
        if (task != null) {
            task.setId("loadData-" + groupIndex);
            task.setGroupIndex(groupIndex);
            try {
                AppUtils.executeAsyncTask(task, new Void[0]);
            } catch (IllegalStateException e) {
            }
        }
    }

    public boolean hasRunningTasks() {
        return !this.runningTasks.isEmpty();
    }

    protected void onDataLoaded(List<T> list) {
    }

    protected List getLoaders() {
        return null;
    }

    public void setPreloadFlags(int flags) {
        // Bit 1 enables loading at the head, bit 2 at the tail; 3 enables both.
        preloadFront = (flags & 1) != 0;
        preloadBack = (flags & 2) != 0;
    }

    public void loadMore(boolean up) {
        List<GroupLoadTask> loaders = getMoreLoaders();
        if (loaders != null) {
            for (int i = 0; i < loaders.size(); i++) {
                executeLoadMore(up, i, (GroupLoadTask) loaders.get(i));
            }
        }
    }

    public void loadMoreGroup(boolean up, int groupIndex) {
        List<GroupLoadTask> loaders = getMoreLoaders();
        if (loaders != null && loaders.size() > groupIndex) {
            executeLoadMore(up, groupIndex, (GroupLoadTask) loaders.get(groupIndex));
        }
    }

    private void executeLoadMore(boolean up, int groupIndex, GroupLoadTask task) {
        if (task != null) {
            LoadParams params = new LoadParams();
            params.fromHead = up;
            // Head loads and loads into an empty group start at cursor 0; tail loads continue
            // after the last held item, e.g. a group of 25 gets cursor 25.
            if (up || getGroupSize(groupIndex) == 0) {
                params.cursor = 0;
            } else {
                params.cursor = getGroupSize(groupIndex);
            }
            task.setParams(params);
            task.setId("loadMoreData-" + groupIndex);
            task.setGroupIndex(groupIndex);
            try {
                AppUtils.executeAsyncTask(task, new Void[0]);
            } catch (IllegalStateException e) {
            }
        }
    }

    protected void onMoreLoaded(List<T> list) {
    }

    protected List getMoreLoaders() {
        return null;
    }

    private Object getCachedImage(Object key) {
        return cache.get(key);
    }

    protected void loadItemImages(View view, T item, int position) {
        // One image task is reused until it finishes, then replaced from createImageTask; if that
        // gives null, no images load and the item is not bound.
        if (this.imageTask == null || this.imageTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.imageTask = createImageTask();
            if (this.imageTask == null) {
                return;
            }
        }
        if (this.imageTask.getStatus() == AsyncTask.Status.PENDING) {
            try {
                AppUtils.executeAsyncTask(this.imageTask, new Void[0]);
            } catch (IllegalStateException e) {
            }
        }
        List<Object> availableImages = new ArrayList();
        List<Object> imageKeys = getItemImageKeys(item);
        // A key's image reaches bindItemView only when needsImage agrees and the cache holds it;
        // otherwise the key is queued unless already pending, so the list handed on can be shorter
        // than the key list.
        for (int i = 0; i < imageKeys.size(); i++) {
            Object key = imageKeys.get(i);
            Object data = getCachedImage(key);
            if (needsImage(key, item, i) && data != null) {
                availableImages.add(data);
            } else if (!this.imageTask.isPending(key)) {
                this.imageTask.addJob(key);
            }
        }
        bindItemView(view, item, position, availableImages);
    }

    protected abstract void bindItemView(View view, T t, int i, List<Object> list);

    protected abstract View createGroupView(View view, List<T> list, int i, int i2, int i3);

    /**
     * By default a key counts as needed when the cache already holds it.
     */
    protected boolean needsImage(Object key, T t, int imagePosition) {
        return cache.containsKey(key);
    }

    protected ImageLoadTask createImageTask() {
        return null;
    }

    protected abstract List<Object> getItemImageKeys(T t);

    public static void clear() {
        cache.clear();
    }

    public void clean() {
        if (this.imageTask != null) {
            this.imageTask.stop();
        }
    }

    public void clearImageCache() {
        cache.clear();
        System.gc();
    }

    public void setEnabled(boolean enabled) {
        // Disabling cancels every running loader and drops all groups; passing true does nothing.
        if (!enabled) {
            Iterator it = this.runningTasks.iterator();
            while (it.hasNext()) {
                ((CancelableTask) it.next()).cancel(true);
            }
            this.runningTasks.clear();
            this.groups.clear();
            notifyDataSetChanged();
        }
    }

    protected void onDataRefreshed(List<T> list) {
    }

    public void addBanners() {
        // Inserts two FakeResource banners at the front of group 0, which must already exist since
        // groups.get is used directly; getView routes them to interceptView.
        for (int i = 0; i < 2; i++) {
            Resource resource = new FakeResource();
            resource.setLocalId(FakeResource.WALLPAPER_BANNER_ID[i]);
            this.groups.get(0).add(i, (T) resource);
        }
    }
}
