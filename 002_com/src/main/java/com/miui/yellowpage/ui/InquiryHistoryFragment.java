package com.miui.yellowpage.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.InquiryInfo;

import miui.provider.yellowpage.YellowPageCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the past express inquiries that ExpressProgressFragment cached, the latest first; a tap on
 * one runs it again through the hosting screen.
 */
public class InquiryHistoryFragment extends BaseFragment {
    ExpressInquiryListener callbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ExpressInquiryListener) {
            this.callbacks = (ExpressInquiryListener) activity;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.inquiry_history_fragment, container, false);
        ArrayAdapter<InquiryInfo> adapter = new ArrayAdapter<InquiryInfo>(this.mActivity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                InquiryHistoryListItem item = (InquiryHistoryListItem) (convertView != null ? convertView
                        : inflater.inflate(R.layout.inquiry_history_list_item, parent, false));
                item.bindInquiry(getItem(position), false);
                return item;
            }
        };
        // The cache's rows get growing ids, so the latest inquiry comes first.
        Cursor c = this.mActivity.getContentResolver().query(YellowPageCache.CONTENT_URI, new String[]{"content"},
                "cache_key LIKE ?", new String[]{"express_inquiry_%"}, "_id DESC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    JSONObject o = new JSONObject(c.getString(0));
                    adapter.add(new InquiryInfo(o.optString("bizCode"), o.optString("logistics_name"), o.optString("order"),
                            o.optString("queryUrl"), o.optLong("sid"), o.optInt("moduleId"), o.optInt("hot_cat_id"), o.optInt("state")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        ListView list = (ListView) root.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new InquiryItemClickListener(this));
        return root;
    }
}
