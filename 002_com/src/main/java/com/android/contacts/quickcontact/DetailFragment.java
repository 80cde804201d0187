package com.android.contacts.quickcontact;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the quick contact window: the actions of one mime type. A tap starts the action
 * through the listener; a long press offers call (numbers) and copy, which the activity's
 * onContextItemSelected carries out.
 */
public class DetailFragment extends ListFragment {
    private static final String ARG_MIME_TYPE = "mime_type";

    private ContactActionListener listener;

    static DetailFragment newInstance(String mimeType) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MIME_TYPE, mimeType);
        fragment.setArguments(args);
        return fragment;
    }

    void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    String getMimeType() {
        return getArguments().getString(ARG_MIME_TYPE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<ContactEntry> entries = ((QuickContactActivity) getActivity()).actionMap.get(getMimeType());
        setListAdapter(new ArrayAdapter<ContactEntry>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, entries != null ? entries : new ArrayList<ContactEntry>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ContactEntry entry = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(entry.getBody());
                ((TextView) view.findViewById(android.R.id.text2)).setText(entry.getSubtitle());
                return view;
            }
        });
        registerForContextMenu(getListView());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (listener != null) {
            listener.onItemClicked((ContactEntry) l.getItemAtPosition(position));
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        ContactEntry entry = (ContactEntry) getListView().getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        if (!(entry instanceof DataEntry)) {
            return;
        }
        if ("vnd.android.cursor.item/phone_v2".equals(entry.getMimeType())) {
            menu.add(0, 0, 0, R.string.call);
        }
        menu.add(0, 1, 0, R.string.copy_text);
    }
}
