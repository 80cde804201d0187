package com.android.thememanager.comment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

/** Lists the comments of the resource passed as REQUEST_RES_OBJECT. */
public class ResourceCommentsActivity extends Activity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resource_comments);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.comment_list);
        list.setEmptyView(findViewById(R.id.comment_empty));
        list.setAdapter(adapter);
        final Resource resource = (Resource) getIntent().getSerializableExtra("REQUEST_RES_OBJECT");
        if (resource != null) {
            new AsyncTask<Void, Void, List<ResourceCommentItem>>() {
                @Override
                protected List<ResourceCommentItem> doInBackground(Void... unused) {
                    return ResourceCommentHelper.getComments(resource);
                }

                @Override
                protected void onPostExecute(List<ResourceCommentItem> items) {
                    for (ResourceCommentItem item : items) {
                        adapter.add(item.mUserName + ": " + item.mContent);
                    }
                }
            }.execute();
        }
    }
}
