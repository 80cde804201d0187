/*
 * Hosts the group picker list. When attached, it reads the contact request and filter extras from
 * its arguments and maps the request's action code to an action and display flags. Each start
 * restarts the groups loader and re-queries the ids of the current group's members. request,
 * groupId, groupContactIds, account and starredOnly are static, so every instance shares them and
 * the most recently attached fragment's values are the ones in force. Picks go through
 * onUriPicked, which either returns the URI to the listener or launches an action for it.
 */
package com.android.contacts.picker;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.ContactRefreshable;
import com.android.contacts.activities.MultiSelectHost;
import com.android.contacts.list.ActionListener;
import com.android.contacts.list.ContactActionLauncher;
import com.android.contacts.list.ContactsRequest;
import com.android.contacts.list.DuplicateResult;
import com.android.contacts.list.UriIntentHandler;
import com.android.contacts.model.AccountWithDataSet;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import miui.provider.DataContract;

public class PickerGroupsFragment extends ListFragment implements MultiSelectHost, ContactRefreshable,
        UriIntentHandler {
    /**
     * Set in onAttach and read by launchIntent, so launchIntent needs onAttach to have run first.
     */
    static ContactsRequest request;
    public static final String[] dataProjection = new String[] {
            "_id",
            "data1",
            "display_name",
            "photo_id",
            "contact_id",
            "is_primary",
            "is_super_primary",
            "starred"
    };

    /**
     * queryGroupMemberIds reads index 1 of this projection as the contact id, so the order
     * matters.
     */
    public static final String[] contactProjection = new String[] {
            "_id",
            "contact_id",
            "display_name",
            "display_name_alt",
            "sort_key",
            "photo_id",
            "starred"
    };

    private boolean showGroups;
    boolean showAll;
    boolean singleChoice;
    boolean showPhones;
    PickerGroupAdapter adapter;
    LayoutInflater inflater;
    LoaderManager.LoaderCallbacks<Map<Long, HashSet<Uri>>> membersCallbacks = new CheckedUriLoaderCallbacks(this);
    /**
     * Saved under "checked_groups" in onSaveInstanceState and restored in onCreateView.
     */
    private HashSet<Integer> checkedGroups = new HashSet<Integer>();
    Context mContext;
    ExpandableListView mList;
    private String action;
    private boolean actionFixed;
    private ActionListener listener;
    DuplicateResult intentSender;
    GroupChildQueryHandler queryHandler;
    /**
     * Data URI with the query parameter directory=0. getGroupUri returns it for member queries.
     */
    static final Uri directoryUri = DataContract.CONTENT_URI.buildUpon().appendQueryParameter("directory",
            String.valueOf(0L)).build();

    /**
     * -1 means no group; hasFilter and buildFilterSelection test for it.
     */
    static long groupId = -1;
    long targetContactId = -1;
    /**
     * Null until the first onStart, and isInGroup answers false for every id while it is null.
     */
    static Set<Long> groupContactIds;
    static AccountWithDataSet account;
    static boolean starredOnly;
    TextView emptyText;
    String[] excludedNumbers;
    Map<Long, HashSet<Uri>> groupMembers = new HashMap<Long, HashSet<Uri>>();
    private boolean menuEnabled = true;
    private LoaderManager.LoaderCallbacks<MatrixCursor> groupsCallbacks = new GroupLoaderCallbacks(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        Bundle arg = getArguments();
        // The fragment must be created with arguments, since a null bundle makes this line throw.
        request = (ContactsRequest) arg.getParcelable("com.android.contacts.extra.CONTACT_REQUEST");
        applyContactRequest();
        groupId = arg.getLong("com.android.contacts.extra.GROUP_ID", -1);
        starredOnly = arg.getBoolean("com.android.contacts.extra.TO_BE_STARRED", false);
        targetContactId = arg.getLong("com.android.contacts.extra.TARGET_CONTACT_ID", -1);
        account = (AccountWithDataSet) arg.getParcelable("com.android.contacts.extra.ACCOUNT");
        excludedNumbers = arg.getStringArray("com.android.contacts.extra.EXCLUDED_NUMBERS");
    }

    /**
     * Maps action codes to settings: 120 gives ACTION_CALL, 130 gives ACTION_SENDTO, 80 shows
     * groups and phones, 150 shows all, 70 shows groups unless in search mode, and 110 sets single
     * choice. 60 and any other code change nothing, as does a null request.
     */
    private void applyContactRequest() {
        if (request != null) {
            if (120 == request.getActionCode()) {
                setAction(Intent.ACTION_CALL);
            } else if (130 == request.getActionCode()) {
                setAction(Intent.ACTION_SENDTO);
            } else if (80 == request.getActionCode()) {
                setShowGroups(true);
                setShowPhones(true);
            } else if (60 == request.getActionCode()) {
                // nothing needs to do here
            } else if (150 == request.getActionCode()) {
                setShowAll(true);
            } else if (70 == request.getActionCode()) {
                setShowGroups(!request.isSearchMode());
            } else if (110 == request.getActionCode()) {
                setSingleChoice(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_group_list_content, null);
        this.inflater = inflater;
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        // The empty view starts with the loading text.
        emptyText.setText(R.string.loading_groups);
        ImageView emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.list_empty_no_group);
        View emptyView = view.findViewById(android.R.id.empty);
        mList = (ExpandableListView) view.findViewById(android.R.id.list);
        mList.setEmptyView(emptyView);
        // Restores checked positions only when a save wrote them, which onSaveInstanceState does
        // only for a non-empty set.
        if (savedInstanceState != null && savedInstanceState.containsKey("checked_groups")) {
            ArrayList<Integer> checked = savedInstanceState.getIntegerArrayList("checked_groups");
            checkedGroups.clear();
            checkedGroups.addAll(checked);
        }
        return view;
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged(false);
        }
    }

    @Override
    public void setAllSelected(boolean checked) {
        // Requires the adapter to exist, so this must not run before it is set or after onDestroy.
        adapter.setAllChecked(checked);
    }

    @Override
    public void onStart() {
        super.onStart();
        // restartLoader, not initLoader, so loader 1 reloads the groups on each start instead of
        // reusing earlier results.
        getLoaderManager().restartLoader(1, null, groupsCallbacks);
        // ContentResolver.query is synchronous, so this member query runs on the thread calling
        // onStart.
        loadGroupMembers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Drops the adapter's cursor before the reference, so the adapter no longer holds data
            // once the fragment is gone.
            adapter.changeCursor(null);
            adapter = null;
        }
    }

    private void loadGroupMembers() {
        groupContactIds = queryGroupMemberIds(mContext, groupId);
    }

    static boolean isInGroup(long id) {
        return groupContactIds != null && groupContactIds.contains(id);
    }

    public boolean isMenuEnabled() {
        return menuEnabled;
    }

    public boolean isEmpty() {
        return adapter == null || adapter.getGroupCount() == 0;
    }

    /**
     * invalidateOptionsMenu makes the activity rebuild its menu, which can then read
     * isMenuEnabled.
     */
    final void disableOptionsMenu() {
        menuEnabled = false;
        getActivity().invalidateOptionsMenu();
    }

    static Uri getGroupUri() {
        return directoryUri;
    }

    /**
     * Two placeholders, filled by buildSelectionArgs with the membership mimetype and the group
     * id. has_phone_number=1 is added when only phones should be shown.
     */
    static String buildSelection(Context context) {
        return ContactsUtils.shouldShowOnlyPhones(context) ? "mimetype=? AND data1=?" + " AND has_phone_number=1"
                : "mimetype=? AND data1=?";
    }

    /**
     * True when any one of the group, starred or target-contact filters is set.
     */
    final boolean hasFilter() {
        return groupId != -1 || starredOnly || targetContactId != -1;
    }

    /**
     * With groupId 5 whose members are 1 and 2, starredOnly false and targetContactId 9, this
     * gives "mimetype=? AND data1=? AND contact_id NOT IN (1,2) AND contact_id!=9". Each call
     * re-queries the members.
     */
    final String buildFilterSelection() {
        StringBuilder selection = new StringBuilder();
        selection.append("mimetype=? AND data1=?");
        if (groupId != -1) {
            String excludedList = buildExcludedIdList();
            selection.append(" AND contact_id NOT IN (" + excludedList + ")");
        }
        if (starredOnly) {
            selection.append(" AND starred=0");
        }
        if (targetContactId != -1) {
            selection.append(" AND contact_id!=" + targetContactId);
        }
        if (ContactsUtils.shouldShowOnlyPhones(mContext)) {
            selection.append(" AND has_phone_number=1");
        }
        return selection.toString();
    }

    /**
     * Order must match the two placeholders. String.valueOf turns a null Long into the text
     * "null".
     */
    static String[] buildSelectionArgs(Long groupId) {
        List<String> args = new ArrayList<String>();
        args.add("vnd.android.cursor.item/group_membership");
        args.add(String.valueOf(groupId));
        return args.toArray(new String[0]);
    }

    public static Set<Long> queryGroupMemberIds(Context context, long groupId) {
        Set<Long> contactIds = new HashSet<Long>();
        // A null cursor from the resolver leaves the returned set empty.
        Cursor cursor = context.getContentResolver().query(getGroupUri(),
                contactProjection,
                buildSelection(context),
                buildSelectionArgs(groupId),
                null);
        if (cursor != null) {
            try {
                // Reading stops at the first row whose contact id is null; the set collapses
                // duplicate ids.
                while (cursor.moveToNext() && !cursor.isNull(1)) {
                    contactIds.add(cursor.getLong(1));
                }
            } finally {
                cursor.close();
            }
        }
        return contactIds;
    }

    /**
     * Comma-joins the member ids in the set's iteration order, which HashSet does not fix; an
     * empty set gives an empty string.
     */
    private String buildExcludedIdList() {
        Set<Long> contacts = queryGroupMemberIds(mContext, groupId);
        StringBuilder builder = new StringBuilder();
        Iterator<Long> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(iterator.next());
        }
        return builder.toString();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int size = checkedGroups.size();
        if (size > 0) {
            ArrayList<Integer> checked = new ArrayList<Integer>();
            checked.addAll(checkedGroups);
            outState.putIntegerArrayList("checked_groups", checked);
        }
    }

    @Override
    public void launchIntent(Uri uri, Intent intent) {
        // Single picks go to the listener and contact actions to intentSender; any other request
        // sends the intent nowhere.
        if (request.isSinglePick()) {
            listener.onIntent(intent);
        } else if (request.isContactAction()) {
            intentSender.startIntent(intent);
        }
    }

    public void setListener(ActionListener target) {
        listener = target;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isActionFixed() {
        return actionFixed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Asks the listener to act when one is set, and consumes the home event either way.
            case android.R.id.home:
                if (listener != null) {
                    listener.onAction();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onUriPicked(Uri uri) {
        // With no action the URI goes straight to the listener, which must be set. Otherwise a
        // fixed action throws, and a ContactActionLauncher gets this fragment as its
        // UriIntentHandler.
        if (action == null) {
            listener.onUri(uri);
        } else {
            if (isActionFixed()) {
                throw new UnsupportedOperationException();
            }
            new ContactActionLauncher(mContext, this).launch(uri, null);
        }
    }

    public void setShowGroups(boolean showGroups) {
        this.showGroups = showGroups;
    }

    public void setShowPhones(boolean showPhones) {
        this.showPhones = showPhones;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setIntentSender(DuplicateResult sender) {
        this.intentSender = sender;
    }

}
