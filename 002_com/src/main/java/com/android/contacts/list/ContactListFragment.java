package com.android.contacts.list;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.ContactsGroupActivity;
import com.android.contacts.preference.ImportAndExportActivity;
import com.android.contacts.preference.ImportAndExportFragment;
import com.miui.selterix.R;

/**
 * The contacts tab of PeopleActivity: every contact that the current filter shows, sorted by
 * name. A tap opens the contact; a long press opens its menu (view, edit, delete, shortcut on the
 * desktop, star or unstar), which acts on the contact recorded in mPosition and mContactUri. Its
 * options add a contact and open the groups, import and export, and the settings.
 */
public class ContactListFragment extends ContactsDisplayFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, UriIntentHandler {
    private static final int LIST_LOADER = 0;

    int mPosition;
    Uri mContactUri;
    String contextMenuTitle;
    final MenuItem.OnMenuItemClickListener menuItemClickListener = new ContactMenuItemClickListener2(this);
    private GroupMembersAdapter adapter;
    /** The filter that the settings' "Contacts to show" chose for the app (null: all contacts). */
    private ContactListFilter chosenFilter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new GroupMembersAdapter(getActivity());
        chosenFilter = ContactListFilter2.getContactListFilter(getActivity()).getCurrentFilter();
        adapter.setFilter(chosenFilter != null ? chosenFilter : ContactListFilter.createFilterWithType(-2));
        adapter.setQuickContactEnabled(true);
        adapter.setDisplayPhotos(true);
        setListAdapter(adapter);
        ListView listView = getListView();
        listView.setOnItemLongClickListener(new ContactItemLongClickListener(this));
        listView.setOnCreateContextMenuListener(new ContactItemContextMenuListener(this));
        getLoaderManager().initLoader(LIST_LOADER, null, this);
        setHasOptionsMenu(true);
    }

    /** Back from the settings: the list follows a filter that "Contacts to show" chose meanwhile. */
    @Override
    public void onResume() {
        super.onResume();
        ContactListFilter chosen = ContactListFilter2.getContactListFilter(getActivity()).getCurrentFilter();
        if (chosen != chosenFilter) {
            chosenFilter = chosen;
            adapter.setFilter(chosen != null ? chosen : ContactListFilter.createFilterWithType(-2));
            getLoaderManager().restartLoader(LIST_LOADER, null, this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.people_options, menu);
    }

    @Override
    public void handleMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_add_contact:
                startActivity(ContactsUtils.setIntentPackage(getActivity(),
                        new Intent(Intent.ACTION_INSERT, miui.provider.ContactsUris.CONTENT_URI)));
                break;
            case R.id.menu_groups:
                startActivity(new Intent(getActivity(), ContactsGroupActivity.class));
                break;
            case R.id.menu_import_export:
                startActivity(new Intent(getActivity(), ImportAndExportActivity.class)
                        .putExtra(":android:show_fragment", ImportAndExportFragment.class.getName()));
                break;
            case R.id.menu_settings:
                startActivity(ContactsUtils.createSettingsIntent(getActivity()));
                break;
            default:
                break;
        }
    }

    public GroupMembersAdapter getAdapter() {
        return adapter;
    }

    /** The filter that decides which contacts the list shows. */
    public ContactListFilter getCurrentFilter() {
        return adapter == null ? null : adapter.getFilter();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        int row = position - listView.getHeaderViewsCount();
        Uri uri = adapter.getContactUri(row);
        if (uri != null) {
            ContactsUtils.startViewActivity(getActivity(), uri, ContactsUtils.buildContactBundle(getActivity(), adapter, row));
        }
    }

    void starContact(Uri contactUri) {
        getActivity().startService(ContactSaveService.createSetStarredIntent(getActivity(), contactUri, true));
    }

    void unstarContact(Uri contactUri) {
        getActivity().startService(ContactSaveService.createSetStarredIntent(getActivity(), contactUri, false));
    }

    /** The shortcut that the desktop option made: it is installed on the home screen. */
    @Override
    public void launchIntent(Uri uri, Intent intent) {
        ContactsUtils.installShortcut(getActivity(), uri, intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = new CursorLoader(getActivity());
        adapter.configureLoader(loader, 0);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }
}
