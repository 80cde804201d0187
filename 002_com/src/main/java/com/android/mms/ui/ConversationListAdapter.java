/*
 * Binds conversation rows from a cursor to ConversationListItem views and tracks a multi-select
 * mode with a set of checked thread ids. bindView marks each Conversation as checked when its
 * thread id is in the set and passes the mode on to the row, while recycled rows are unbound.
 * Content changes go to an optional listener only while the cursor is open. Callers switch modes
 * with enterSelectionMode and exitSelectionMode and may replace the set through
 * setSelectedThreadIds.
 */
package com.android.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import com.android.mms.data.Conversation;
import com.google.common.collect.Sets;
import com.miui.selterix.R;

import java.util.HashSet;

// 会话列表Adapter
public class ConversationListAdapter extends CursorAdapter
    implements AbsListView.RecyclerListener
{
    // 是否是多选模式
    private boolean selectionMode = false;
    // 选中的ThreadId集合
	private HashSet<Long> selectedThreadIds = Sets.newHashSet();
    private final LayoutInflater inflater;
	private ContentChangeListener changeListener;

    public ConversationListAdapter(Context context, Cursor cursor)
    {
        // Passing false registers a content observer without automatic requery, so changes arrive
        // through onContentChanged below instead.
        super(context, cursor, false);
        inflater = LayoutInflater.from(context);
    }

    public void bindView(View view, Context context, Cursor cursor)
    {
        if (view instanceof ConversationListItem) 
        {
            ConversationListItem headerView = (ConversationListItem)view;
            Conversation conversation = Conversation.from(context, cursor);
			//check if select
			conversation.setIsChecked(selectedThreadIds.contains(conversation.getThreadId()));
			
		    //bind
			headerView.bind(context, conversation, selectionMode, cursor);
        }
        else
        {
            Log.e("ConversationListAdapter", (new StringBuilder()).append("Unexpected bound view: ").append(view).toString());
        }
    }

    public void onMovedToScrapHeap(View view)
    {
        ((ConversationListItem)view).unbind();
    }

    public View newView(Context context, Cursor cursor, ViewGroup viewgroup)
    {
        return inflater.inflate(R.layout.conversation_list_item, viewgroup, false);
    }
    
	public void setChangeListener(ContentChangeListener contentchangelistener)
    {
        changeListener = contentchangelistener;
    }
    
	protected void onContentChanged()
    {
        // Skipping a null or closed cursor means the listener only hears of changes while live
        // data is shown.
        if(mCursor != null && !mCursor.isClosed() && changeListener != null)
        {
            changeListener.onContentChanged(this);
        }
    }
    
	public void enterSelectionMode()
    {
        selectionMode = true;
    }

    public void exitSelectionMode()
    {
        selectionMode = false;
        // Exiting clears the selection by swapping in a new set, so a set handed in earlier is
        // left unchanged.
        selectedThreadIds = Sets.newHashSet();
    }

    public void setSelectedThreadIds(HashSet<Long> ids)
    {
        if(ids == null)
        {
            selectedThreadIds = Sets.newHashSet();
        } else
        {
            // The given set is kept by reference, so later changes the caller makes to it show up
            // at the next bind.
            selectedThreadIds = ids;
        }
    }
}
