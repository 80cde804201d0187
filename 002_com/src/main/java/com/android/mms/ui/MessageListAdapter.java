package com.android.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.google.android.mms.MmsException;
import com.miui.selterix.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rows of a message list (a conversation, the SIM messages, the expired timed messages): one
 * MessageListItem per row of a cursor queried with PROJECTION, whose order is the fixed one of
 * ColumnsMap(). MessageItems are cached by message (MMS ids negated) while their rows are shown.
 */
public class MessageListAdapter extends CursorAdapter {
    private static final String TAG = "MessageListAdapter";
    private static final int CACHE_SIZE = 50;

    /** Positions 7 and 19 (read flags) and 38 (count) are not mapped by ColumnsMap. */
    public static final String[] PROJECTION = {
        "transport_type", "_id", "thread_id", "address", "body", "date", "date_sent", "read",
        "type", "status", "locked", "error_code", "timed", "mx_status", "block_type", "sub",
        "sub_cs", "date", "date_sent", "read", "m_type", "msg_box", "d_rpt", "rr", "err_type",
        "locked", "ct_l", "m_size", "exp", "timed", "date_ms_part", "mx_status", "need_download",
        "snippet", "preview_type", "preview_data_ts", "sim_id", "block_type", "count"
    };

    private final LayoutInflater inflater;
    private final MessageListView listView;
    private final ColumnsMap columnsMap = new ColumnsMap();
    private final Map<Long, MessageItem> messageItemCache =
            new LinkedHashMap<Long, MessageItem>(10, 1.0f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, MessageItem> eldest) {
                    return size() > CACHE_SIZE;
                }
            };
    private final boolean inThreadView;
    private final boolean canLock;
    private final boolean readOnly;
    private final long threadId;
    private final String highlight;
    private final String bodySubstitution;
    private final long selectedId;
    private final int flags;
    private Handler msgListItemHandler;
    private SlideshowListener styleListener;
    private String style = MessageListItem$Style.bubble.toString();
    private boolean selectable;
    private final java.util.HashSet<Long> selectedIds = new java.util.HashSet<Long>();
    private int bubbleColor;
    private float textSize;

    public MessageListAdapter(Context context, Cursor cursor, MessageListView listView,
            boolean inThreadView, String highlight, String bodySubstitution, long selectedId) {
        this(context, cursor, listView, inThreadView, false, false, 0L, highlight, bodySubstitution,
                selectedId, 0);
    }

    public MessageListAdapter(Context context, Cursor cursor, MessageListView listView,
            boolean inThreadView, boolean canLock, boolean readOnly, long threadId,
            String highlight, String bodySubstitution, long selectedId, int flags) {
        super(context, cursor, false);
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
        this.inThreadView = inThreadView;
        this.canLock = canLock;
        this.readOnly = readOnly;
        this.threadId = threadId;
        this.highlight = highlight;
        this.bodySubstitution = bodySubstitution;
        this.selectedId = selectedId;
        this.flags = flags;
        listView.setRecyclerListener(new MessageRecycleListener(this));
    }

    public void setMsgListItemHandler(Handler handler) {
        msgListItemHandler = handler;
    }

    public void setStyleListener(SlideshowListener listener) {
        styleListener = listener;
    }

    /** The list style (MessageListItem$Style name), whether rows are selectable, the bubble color. */
    public void setStyle(String style, boolean selectable, int bubbleColor) {
        boolean changed = !style.equals(this.style) || selectable != this.selectable
                || bubbleColor != this.bubbleColor;
        this.style = style;
        this.selectable = selectable;
        this.bubbleColor = bubbleColor;
        if (changed) {
            messageItemCache.clear();
            notifyDataSetChanged();
        }
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    /** Edit mode (the SIM messages screen): rows become selectable until exitEditMode. */
    public void enterEditMode() {
        setStyle(style, true, bubbleColor);
    }

    public void exitEditMode() {
        selectedIds.clear();
        setStyle(style, false, bubbleColor);
    }

    /** The ids of the rows checked in edit mode. */
    public void setSelectedIds(java.util.HashSet<Long> ids) {
        selectedIds.clear();
        selectedIds.addAll(ids);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (styleListener != null) {
            styleListener.onSlideSelected(this);
        }
    }

    @Override
    protected void onContentChanged() {
        if (getCursor() != null && !getCursor().isClosed() && styleListener != null) {
            styleListener.onSlideDeselected(this);
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        messageItemCache.clear();
        super.changeCursor(cursor);
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = (Cursor) getItem(position);
        MessageItem item = cursor == null ? null : getCachedMessageItem(cursor.getString(columnsMap.transportTypeColumn),
                cursor.getLong(columnsMap.idColumn), cursor);
        return item == null || item.getViewType() < 0 ? 0 : item.getViewType();
    }

    /** The item of the cursor's current row, or null when the row cannot be read. */
    public MessageItem getMessageItem(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor == null ? null : getCachedMessageItem(cursor.getString(columnsMap.transportTypeColumn),
                cursor.getLong(columnsMap.idColumn), cursor);
    }

    /**
     * The cached item of a message; when it is not cached and a cursor is given, it is built from
     * the cursor's current row, or from the row of that message.
     */
    public MessageItem getCachedMessageItem(String type, long msgId, Cursor cursor) {
        long key = "mms".equals(type) ? -msgId : msgId;
        MessageItem item = messageItemCache.get(key);
        if (item == null && cursor != null && findRow(cursor, type, msgId)) {
            try {
                // A conversation's rows are in thread view when its thread has several recipients (flag 1).
                item = new MessageItem(mContext, type, cursor, columnsMap, inThreadView && (flags & 1) != 0,
                        readOnly, threadId);
                int position = cursor.getPosition();
                item.updateStyle(style, selectable, position, !shouldHideMxType(cursor, position));
                item.setShowDate(!shouldHideDate(cursor, position));
                messageItemCache.put(key, item);
            } catch (MmsException e) {
                Log.e(TAG, "getCachedMessageItem: ", e);
            }
        }
        return item;
    }

    private boolean findRow(Cursor cursor, String type, long msgId) {
        if (isRow(cursor, type, msgId)) {
            return true;
        }
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            if (isRow(cursor, type, msgId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isRow(Cursor cursor, String type, long msgId) {
        return !cursor.isBeforeFirst() && !cursor.isAfterLast()
                && type != null && type.equals(cursor.getString(columnsMap.transportTypeColumn))
                && cursor.getLong(columnsMap.idColumn) == msgId;
    }

    /** The type label is hidden when the row before has the same kind (SMS or mx) of message. */
    public boolean shouldHideMxType(Cursor cursor, int position) {
        return position > 0 && compareWithPrevious(cursor, position, columnsMap.mxStatusColumn);
    }

    /** The date is hidden when the row before was sent in the same minute. */
    public boolean shouldHideDate(Cursor cursor, int position) {
        return position > 0 && compareWithPrevious(cursor, position, columnsMap.dateColumn);
    }

    private boolean compareWithPrevious(Cursor cursor, int position, int column) {
        int saved = cursor.getPosition();
        try {
            if (!cursor.moveToPosition(position)) {
                return false;
            }
            long value = valueOf(cursor, column);
            cursor.moveToPosition(position - 1);
            return valueOf(cursor, column) == value;
        } finally {
            cursor.moveToPosition(saved);
        }
    }

    private long valueOf(Cursor cursor, int column) {
        boolean mms = "mms".equals(cursor.getString(columnsMap.transportTypeColumn));
        if (column == columnsMap.mxStatusColumn) {
            return cursor.getInt(mms ? columnsMap.mxStatusColumn2 : columnsMap.mxStatusColumn) != 0 ? 1 : 0;
        }
        long millis = mms ? cursor.getLong(columnsMap.dateColumn2) * 1000 : cursor.getLong(columnsMap.dateColumn);
        return millis / 60000;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.message_list_item_layout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (!(view instanceof MessageListItem)) {
            return;
        }
        MessageItem item = getCachedMessageItem(cursor.getString(columnsMap.transportTypeColumn),
                cursor.getLong(columnsMap.idColumn), cursor);
        if (item == null) {
            return;
        }
        MessageListItem listItem = (MessageListItem) view;
        listItem.prepareViews(item);
        listItem.setHandler(msgListItemHandler);
        boolean selectionMode = listView.getChoiceMode() == MessageListView.CHOICE_MODE_MULTIPLE_MODAL
                && listView.getCheckedItemCount() > 0;
        int listPosition = cursor.getPosition() + listView.getHeaderViewsCount();
        boolean body = selectedId != 0 && (item.isMms() ? -item.getMsgId() : item.getMsgId()) == selectedId;
        listItem.bind(item, selectionMode, listView.isItemChecked(listPosition), highlight,
                body ? bodySubstitution : null);
        if (textSize > 0) {
            listItem.setBodyTextSize(textSize);
        }
    }
}
