package com.android.mms.ui;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.android.mms.data.MessageDatabase;

/**
 * The festival tab of the message list: the categories of festival messages; a category opens
 * its messages (FestivalSmsList) to copy, forward or pick one.
 */
public class FestivalFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private SimpleCursorAdapter adapter;
    private OnStateChangeListener stateListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
                new String[] { "title" }, new int[] { android.R.id.text1 }, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh(false);
    }

    @Override
    public void onDestroyView() {
        adapter.changeCursor(null);
        super.onDestroyView();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    /** Reads the categories again; with force, their messages are fetched anew first. */
    public void refresh(boolean force) {
        if (adapter == null) {
            return;
        }
        if (force) {
            Cursor ids = MessageDatabase.getDatabase().query("categories", new String[] { "category_id" },
                    null, null, null, null, null);
            try {
                while (ids.moveToNext()) {
                    MessageDatabase.getInstance().refreshCategory(ids.getLong(0));
                }
            } finally {
                ids.close();
            }
        }
        adapter.changeCursor(MessageDatabase.getDatabase().query("categories",
                new String[] { "category_id AS _id", "title" }, null, null, null, null, "position"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), FestivalSmsList.class);
        intent.putExtra("category_id", id);
        startActivity(intent);
    }
}
