/*
 * Shows the conversation list, in a normal or a private mode chosen by the hosting activity, and
 * keeps it filled through a ConversationQueryHandler. onCreateView builds the list with a search
 * header, a non-selectable footer, a recommend bar and the adapter. onStart registers for
 * conversation changes and starts the thread, message, conversation and search-count queries,
 * whose results come back to the query handler by token; onStop unregisters. MultiSelectCallback
 * calls back into allSticked, setStickTime, deleteThreads and showBlacklistDialog for the selected
 * thread ids. Public static helpers build delete requests and the delete confirmation view.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.mms.MmsApp;
import com.android.mms.data.Contact;
import com.android.mms.data.Conversation;
import com.android.mms.data.ThreadStatus;
import com.android.mms.transaction.MessagingNotification;
import com.android.mms.util.ConversationChangeListener;
import com.android.mms.util.EditableListView;
import com.android.mms.util.ListenerRegistry;
import com.miui.selterix.R;
import com.xiaomi.mms.kitkat.KitKatMmsSmsCompatibleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class ConversationListFragment2 extends Fragment implements AbsListView.OnScrollListener, ConversationChangeListener {
    private static final String TAG = "ConversationFragment";

    /**
     * Each token tags one kind of asynchronous operation, so its result and any cancelOperation
     * call reach the right one; the values must stay distinct within one handler.
     */
    private static final int THREAD_LIST_QUERY_TOKEN       = 1701;
    private static final int MESSAGE_LIST_QUERY_TOKEN      = 1702;
    private static final int CONVERSATION_LIST_QUERY_TOKEN = 1703;
    private static final int SEARCH_COUNT_QUERY_TOKEN      = 1704;
    private static final int DELETE_CONVERSATION_TOKEN     = 1802;
    private static final int UPDATE_CONVERSATION_TOKEN     = 1804;

    /**
     * Static, so every instance shares these; onDestroyView dismisses whichever is set and clears
     * both.
     */
    static ixtavex.android.app.ProgressDialogCompat progressDialog;
    static ixtavex.android.app.b deleteDialog;
    /**
     * Set in onCreateView only in normal mode; being static, the last value read is seen by every
     * instance.
     */
    static int privateUnlockDistance;

    /**
     * Set true in onStart just before the refresh it starts.
     */
    boolean resumed;
    EditableListView listView;
    ConversationListAdapter conversationAdapter;
    /**
     * Cleared in onStart right after a fresh refresh, since that refresh covers anything deferred.
     */
    boolean pendingRefresh;
    Activity mActivity;
    View mRootView;
    View searchHeaderView;
    TextView searchHintView;
    PrivateEntryView privateEntryView;
    View loadingView;
    private View kitkatRecommendBar;
    ConversationQueryHandler queryHandler;
    AsyncTask<Void, Void, Void> refreshTask;
    Runnable refreshRunnable = new ConversationRefreshRunnable(this);
    Handler mHandler;

    /**
     * The searchCount path is appended once here; startSearchCountQuery adds the privacy flag on
     * each query.
     */
    private final Uri searchCountUri = Uri.withAppendedPath(ixtavex.android.a.h.CONTENT_URI, "searchCount");
    int searchCount = 0;
    boolean privacyMode = false;

    /**
     * Both list queries read only thread_id.
     */
    private static final String[] threadsProjection = {
        "thread_id"
    };
    private static final String[] conversationsProjection = {
        "thread_id"
    };

    private final ContentChangeListener selectionListener = new ConversationUpdateListener(this);

    private final AdapterView.OnItemClickListener itemClickListener = new ConversationItemClickListener(this);
    private final View.OnKeyListener keyListener = new ConversationKeyListener(this);

    final Runnable scrollRunnable = new DeleteObsoleteThreadsRunnable(this);

    /**
     * When containsSticked is false the item always reads stick, whatever showStick is; only when
     * it is true does showStick pick stick or unstick. MultiSelectCallback passes count > 0 here,
     * so an empty selection always shows stick.
     */
    final void updateStickMenuItem(MenuItem item, boolean showStick, boolean containsSticked) {
        if (containsSticked) {
            item.setTitle(showStick ? R.string.stick : R.string.unstick);
            item.setIcon(showStick ? R.drawable.ic_menu_stick : R.drawable.ic_menu_unstick);
        } else {
            item.setTitle(R.string.stick);
            item.setIcon(R.drawable.ic_menu_stick);
        }
    }

    /**
     * An empty set returns true; otherwise the loop returns false at the first thread that is not
     * sticked, so one unsticked thread in three gives false.
     */
    final boolean allSticked(Set<Long> threadIds) {
        Activity a = getActivity();
        for (long t : threadIds) {
            if (!Conversation.get(a, t).isSticked()) {
                return false;
            }
        }
        return true;
    }

    View.OnClickListener kitkatBarClickListener = new RateAppListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(R.layout.conversation_list_screen, null);
        loadingView = mRootView.findViewById(R.id.loading_conversations);
        // Privacy mode is decided by the type of the hosting activity, not by any argument.
        if (mActivity instanceof PrivateConversationListActivity) {
            privacyMode = true;
        }
        queryHandler = new ConversationQueryHandler(this, mActivity.getContentResolver());
        listView = (EditableListView)mRootView.findViewById(android.R.id.list);
        listView.setOnKeyListener(keyListener);
        listView.setSelectionListener(new MultiSelectCallback(this));
        // Privacy mode only marks the list with a lock icon; normal mode wires the private entry
        // view and scroll listener instead, so privateEntryView stays null in privacy mode and
        // onStart checks for that.
        if (privacyMode) {
            listView.setPrivacyMode(true);
            listView.setLockIcon(R.drawable.private_lock_icon);
        } else {
            privateEntryView = (PrivateEntryView)mRootView.findViewById(R.id.privateEntry);
            privateEntryView.setBitmapResource(R.drawable.private_lock_icon);
            privateEntryView.setBackgroundColor(mActivity.getResources().getColor(R.color.private_entry_background_color));
            privateUnlockDistance = (int)mActivity.getResources().getDimension(R.dimen.private_sms_unlock_distance);
            listView.setScrollStateListener(new ConversationScrollListener2(this));
        }
        // A ViewStub can be inflated once; the inflated bar replaces the stub in the layout.
        kitkatRecommendBar = ((ViewStub)mRootView.findViewById(R.id.kitkat_recommend_bar_stub)).inflate();
        kitkatRecommendBar.setOnClickListener(kitkatBarClickListener);
        searchHeaderView = miui.v5.bridge.SearchViewInflater.inflateSearchStub(mActivity, null, false);
        // Adding a header makes the ListView wrap the adapter in a HeaderViewListAdapter, which
        // MultiSelectCallback relies on when it unwraps the adapter.
        listView.addHeaderView(searchHeaderView);
        // The last position is the footer, which the item click listener skips.
        listView.addFooterView(new View(mActivity), null, false);
        searchHintView = (TextView)searchHeaderView.findViewById(android.R.id.input);
        // The hint is formatted with 0 until a search count arrives.
        searchHintView.setHint(getResources().getString(R.string.hint_search_sms, 0));
        searchHintView.setHintTextColor(getResources().getColor(R.color.v5_text_color_hint_light));

        // The adapter starts with no cursor; query results supply one later.
        conversationAdapter = new ConversationListAdapter(mActivity, null);
        conversationAdapter.setChangeListener(selectionListener);
        listView.setAdapter(conversationAdapter);
        // As recycler listener the adapter is told when row views leave the screen.
        listView.setRecyclerListener(conversationAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(this);
        setHasOptionsMenu(true);
        // Created on the thread running onCreateView, so posted work runs on the UI thread.
        mHandler = new Handler();

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // cancel(true) also interrupts the task if it is already running.
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        refreshTask = null;
        // Dismissing before clearing keeps a shown dialog from outliving the view it belongs to.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        deleteDialog = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // Detaches the adapter from its cursor before the view goes away.
        conversationAdapter.changeCursor(null);
        super.onDestroyView();

        Contact.releaseContactCache();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Contact updates started here are stopped in onStop, and resumed or suspended in between
        // by onResume and scrolling.
        Contact.startContactUpdates();
        Contact.refreshContacts();

        MessagingNotification.cancelNotification(mActivity.getApplicationContext(), 239);

        // Paired with the unregister in onStop, so onConversationChanged only arrives while
        // started.
        ListenerRegistry.getInstance().register(this);

        resumed = true;
        refreshConversations();
        pendingRefresh = false;
        if (privateEntryView != null) {
            privateEntryView.setClipHeight(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ListenerRegistry.getInstance().unregister(this);
        Contact.stopContactUpdates();
    }

    /** KitKat or later and not yet the default SMS app: the recommend bar asks the user to make it so. */
    public static boolean shouldSetDefaultMms(Context context) {
        return KitKatMmsSmsCompatibleUtils.isKitKatOrLater()
                && !KitKatMmsSmsCompatibleUtils.isDefaultSmsApp(context, context.getPackageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Contact.resumeContactUpdates();

        // if we are default sms app, just hide recommend bar
        if (KitKatMmsSmsCompatibleUtils.isKitKatOrLater() && !KitKatMmsSmsCompatibleUtils.isDefaultSmsApp(mActivity, MmsApp.getApplication().getPackageName())) {
            kitkatRecommendBar.setVisibility(View.VISIBLE);
        } else {
            kitkatRecommendBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConversationChanged(long threadId, boolean allMessages) {
        // Posting to the query handler runs the refresh job on the thread that created it, the UI
        // thread, whatever thread called this.
        queryHandler.post(new ConversationRefreshJob(this, threadId, allMessages));
    }

    final void refreshConversations() {
        try {
            // The loading view stands in as the empty view while the new queries run.
            listView.setEmptyView(loadingView);
            // The thread list query is the only one told about privacy mode directly; the search
            // count carries it as a URI flag.
            Conversation.startQuery(queryHandler, THREAD_LIST_QUERY_TOKEN, privacyMode);
            startConversationQueries();
            startSearchCountQuery();
        } catch (SQLiteException e) {
            SqliteWrapper.checkSQLiteException(mActivity, e);
        }
    }

    private void startSearchCountQuery() {
        // Cancelling first means only the newest count query is pending; in privacy mode the URI
        // ends with privacy_flag=1, otherwise 0.
        queryHandler.cancelOperation(SEARCH_COUNT_QUERY_TOKEN);
        Uri uri = searchCountUri.buildUpon().appendQueryParameter("privacy_flag", privacyMode? "1" : "0").build();
        queryHandler.startQuery(SEARCH_COUNT_QUERY_TOKEN, null, uri, null, null, null, null);
    }

    private void startConversationQueries() {
        // Pending list queries are cancelled before new ones start, so an older result cannot
        // arrive after a newer one.
        queryHandler.cancelOperation(MESSAGE_LIST_QUERY_TOKEN);
        queryHandler.cancelOperation(CONVERSATION_LIST_QUERY_TOKEN);
        // Thread status and the search count are reset before results for the new queries come in.
        ThreadStatus.clear();
        searchCount = 0;
        // Both list queries use the same selection, timed>0, and return only thread ids.
        queryHandler.startQuery(MESSAGE_LIST_QUERY_TOKEN,
                null,
                ixtavex.android.a.q.CONTENT_URI,
                threadsProjection,
                "timed>0",
                null,
                null);
        queryHandler.startQuery(CONVERSATION_LIST_QUERY_TOKEN,
                null,
                ixtavex.android.a.j.CONTENT_URI,
                conversationsProjection,
                "timed>0",
                null,
                null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Contact updates pause only while the list flings; idle and touch scrolling resume them.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            Contact.suspendContactUpdates();
        } else {
            Contact.resumeContactUpdates();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public static void deleteThread(long threadId, AsyncQueryHandler handler) {
        Collection<Long> threadIds;
        // -1 is turned into a null collection, the same value showDeleteThreadDialog treats as all
        // conversations.
        if (threadId == -1L) {
            threadIds = null;
        } else {
            threadIds = new ArrayList<Long>();
            threadIds.add(Long.valueOf(threadId));
        }
        deleteThreads(threadIds, handler);
    }

    public static void deleteThreads(Collection<Long> threadIds, AsyncQueryHandler handler) {
        // Results are delivered to the handler passed in, under DELETE_CONVERSATION_TOKEN.
        Conversation.startDelete(handler, threadIds, DELETE_CONVERSATION_TOKEN);
    }

    void showBlacklistDialog(Context context, final Set<Long> threadIds) {
        // The selected thread ids and context go on to a BlacklistConfirmListener.
        new ixtavex.android.app.v(context)
            .iQ(R.string.add_blacklist)
            .iR(R.string.dlg_add_blacklist)
            .dt(true)
            .a(android.R.string.ok, new BlacklistConfirmListener(this, context, threadIds))
            .b(R.string.no, null)
            .adp();
    }

    public static void showDeleteThreadDialog(DeleteMessagesListener listener, Collection<Long> threadIds, boolean deleteAllAvailable, Context context) {
        View contents = View.inflate(context, R.layout.delete_thread_dialog_view, null);

        TextView msg = (TextView)contents.findViewById(R.id.message);
        // A null collection selects the all-conversations text; otherwise the plural is chosen by
        // the count, so three threads use the quantity string for 3 with 3 as its argument.
        if (threadIds == null) {
            msg.setText(R.string.confirm_delete_all_conversations);
        } else {
            int count = threadIds.size();
            msg.setText(context.getResources().getQuantityString(
                    R.plurals.confirm_delete_conversation, count, count));
        }
        CheckBox cb = (CheckBox)contents.findViewById(R.id.delete_locked);
        TextView cbTips = (TextView)contents.findViewById(R.id.delete_locked_tips);
        // Without deleteAllAvailable the locked checkbox and its tip are hidden and the listener's
        // include-locked setting is left as it was.
        if (!deleteAllAvailable) {
            cb.setVisibility(View.GONE);
            cbTips.setVisibility(View.GONE);
        } else {
            // Seeds the listener with the checkbox's starting state; later clicks go through
            // CheckBoxClickListener.
            listener.setIncludeLocked(cb.isChecked());
            cb.setOnClickListener(new CheckBoxClickListener(listener, cb));
        }

        new ixtavex.android.app.v(context)
            .iQ(R.string.confirm_dialog_title)
            .dt(true)
            .a(R.string.delete, listener)
            .b(R.string.no, null)
            .am(contents)
            .adp();
    }

    final void setStickTime(Set<Long> threadIds, boolean stick) {
        ContentValues values = new ContentValues(1);
        // Sticking stores the current time in milliseconds, unsticking stores 0.
        values.put("stick_time", stick ? System.currentTimeMillis() : 0L);
        // One update request covers every id in the set, tagged with UPDATE_CONVERSATION_TOKEN.
        Conversation.startUpdate(queryHandler, ConversationListFragment2.UPDATE_CONVERSATION_TOKEN, threadIds, values);
    }

    void logDebug(String format, Object... args) {
        // The message is prefixed with the calling thread's id, so format "x" on thread 1 logs
        // "[1] x".
        String message = String.format(format, args);
        Log.d(TAG, "[" + Thread.currentThread().getId() + "] " + message);
    }

    public void scrollToTop() {
        // Guards against calls before onCreateView and against an empty list.
        if (listView != null && listView.getCount() > 0) {
            listView.scrollToTop();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.conversation_action_options, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.menu_compose_new:
                // The exit animations travel as intent extras for the opened screen, while
                // overridePendingTransition sets the entering animation now.
                Intent intent = ComposeMessageRouterActivity.createIntent(mActivity, 0L);
                intent.putExtra("exit_animation_in", android.R.anim.fade_in);
                intent.putExtra("exit_animation_out", R.anim.push_down_out);
                ComposeMessageRouterActivity.launch(mActivity, intent);
                mActivity.overridePendingTransition(R.anim.push_up_in, android.R.anim.fade_out);
                result = true;
                break;

            default:
                // Returning false leaves other items to other handlers.
                result = false;
                break;

        }

        return result;
    }
}
