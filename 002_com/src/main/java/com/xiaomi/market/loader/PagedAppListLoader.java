/*
 * Base for server tasks that fetch one page of an app list at the host's pageIndex; subclasses
 * only build the page request. parseResponse turns the JSON into an AppListResult. mergeResults
 * then sets the host's hasMore flag, appends the page to earlier ones when pageIndex is not 0, and
 * drops a result whose app ids match the current one.
 */
package com.xiaomi.market.loader;

import android.text.TextUtils;

import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.widget.TaskExecutor;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class PagedAppListLoader extends ServerLoadTask<AppListResult> {

    final BaseAppLoader config;
    /**
     * True for any page after the first, so the new page is appended to the base list instead of
     * replacing it.
     */
    protected boolean merge;

    public PagedAppListLoader(BaseAppLoader loader) {
        super(loader);
        this.config = loader;
        if (config.pageIndex == 0) {
            merge = false;
        } else {
            merge = true;
        }
    }

    @Override
    protected final Connection createRequest() {
        return buildPageConnection(config.pageIndex);
    }

    protected abstract Connection buildPageConnection(int pageIndex);

    @Override
    protected AppListResult parseResponse(JSONObject response) {
        ArrayList<AppInfo> result = MarketDataParser.parseAppList(response);
        // A list that parses but is empty returns null without an error code; a response that does
        // not parse sets -2.
        if (result != null) {
            if (!result.isEmpty()) {
                AppListResult data = new AppListResult();
                data.appList = result;
                return data;
            }
        } else {
            setErrorCode(-2);
        }
        return null;
    }

    @Override
    protected AppListResult mergeResults(AppListResult base, AppListResult append) {
        // A missing or empty page means the list has ended.
        config.hasMore = append != null && append.appList != null && !append.appList.isEmpty();
        // -3 is set only when earlier items exist, so an empty first page does not raise it.
        if (!config.hasMore && base != null && !base.appList.isEmpty()) {
            // No more data to load; report it as an error code.
            setErrorCode(-3);
        }
        AppListResult result = null;
        if (append != null) {
            if (merge) {
                result = mergePages(base, append);
            } else {
                result = append;
            }
            // The same app ids in the same order mean nothing changed, so null is returned and
            // nothing is delivered. For example, a base of [a,b] and a merged result of [a,b] give
            // null.
            if (base != null && isSameAppList(base.appList, result.appList)) {
                result = null;
            } else {
                // Only the new page, not the merged list, is handed to ResultDeliveryTask.
                TaskExecutor.execute(new ResultDeliveryTask(this, append));
            }
        }
        return result;
    }

    private AppListResult mergePages(AppListResult base, AppListResult append) {
        AppListResult result = new AppListResult();
        result.appList = new ArrayList<>();
        if (base != null) {
            result.appList.addAll(base.appList);
        }
        if (append != null) {
            result.appList.addAll(append.appList);
        }
        return result;
    }

    /**
     * Compares appIds position by position. Two null lists count as equal; one null and one
     * non-null count as different, as do lists of different sizes.
     */
    protected boolean isSameAppList(ArrayList<AppInfo> base, ArrayList<AppInfo> append) {
        boolean result = false;
        if (base == null && append == null) {
            result = true;
        } else if (base != null && append != null) {
            if (base.size() == append.size()) {
                result = true;
                for (int i = 0; i < base.size(); i++) {
                    if (!TextUtils.equals(base.get(i).appId, append.get(i).appId)) {
                        return false;
                    }
                }
            }
        }
        return result;
    }

    protected abstract void saveToDatabase(ArrayList<AppInfo> list, boolean fromDb);
}
