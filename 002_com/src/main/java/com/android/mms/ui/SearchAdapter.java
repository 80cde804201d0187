/*
 * Backs the search result list with three consecutive sections: matching threads (type 0), message
 * hits read from the cursor (types 1 to 6), and matching contacts (type 7). Message hits are
 * grouped by conversation. A group shows its first five rows, or up to 10000 once its conversation
 * is in expandedItems, and the fifth row of a longer group carries an expander. setQuery and
 * refresh each start a new SearchThreadsTask. getView and createIntentForPosition map a list
 * position back to its section by subtracting the sizes of the sections before it.
 */
package com.android.mms.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mms.MmsLog;
import com.android.mms.data.Contact;
import com.android.mms.data.Conversation;
import com.android.mms.data.ContactList;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduPersister;
import com.google.common.collect.Sets;
import com.miui.selterix.R;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class SearchAdapter extends BaseAdapter
{
  /**
   * Holds the conversations whose hit groups show up to 10000 rows instead of 5; getItemViewType
   * checks membership here.
   */
  HashSet<Conversation> expandedItems;
  final SearchFragment fragment;
  Cursor cursor;
  int dateColumn;
  int bodyColumn;
  int threadIdColumn;
  int contactIdColumn;
  int addressColumn;

  ArrayList<Conversation> threads = null;
  /**
   * Holds the conversation of each cursor row at the same index. Grouping compares references, so
   * the hits of one conversation must be adjacent and share one Conversation instance.
   */
  ArrayList<Conversation> conversations;
  String query;
  AsyncTask<Void, Void, Void> searchTask = null;

  /**
   * When a thread's first contact name is in this set, the thread row shows the number line
   * wherever the query matched.
   */
  HashSet<String> matchedNames = null;

  ContactList contacts = null;

  SearchAdapter(SearchFragment searchFragment) {
    this.fragment = searchFragment;
    expandedItems = Sets.newHashSet();
  }

  public void setQuery(String query)
  {
    // A null or empty input becomes a null query, and any other input is trimmed, so whitespace
    // alone becomes an empty string.
    this.query = (TextUtils.isEmpty(query) ? null : query.trim());

    startSearch();
  }

  /** Whether a search started by setQuery or refresh is still running. */
  public boolean isRefreshing()
  {
    return searchTask != null;
  }

  /** Runs the current query again, as the store may have changed. */
  public void refresh()
  {
    startSearch();
  }

  public void closeCursor()
  {
    if (cursor != null) {
      cursor.close();
    }

    cursor = null;
  }

  @Override
  public int getCount()
  {
    // There are no rows until both cursor and threads are set, and the message section is counted
    // from the cursor's rows.
    return (cursor == null) || (threads == null) ? 0 : cursor.getCount() + threads.size() + contacts.size();
  }

  @Override
  public int getItemViewType(int position)
  {
    if (position < threads.size())
      return 0;

    if (position < threads.size() + conversations.size()) {
      position -= threads.size();

      Conversation conversation = conversations.get(position);

      // Example with limit 5 and a seven-row group at offsets 0 to 6: offset 0 is type 2, offsets
      // 1 to 3 are type 5, offset 4 is type 4 with the expander, and offsets 5 and 6 are type 6,
      // drawn as empty views.
      int limit = expandedItems.contains(conversation) ? 10000 : 5;

      boolean first = (position == 0) || (conversation != conversations.get(position - 1));

      boolean last = (position == cursor.getCount() - 1) || (conversation != conversations.get(position + 1));

      // This is true only for the row at index limit-1 within its group, where the row limit-1
      // back is in the group and the row limit back is not, or does not exist.
      boolean more = (position >= limit - 1) && (conversation == conversations.get(position - limit + 1)) && ((position == limit - 1) || (conversation != conversations.get(position - limit)));

      // Rows at index limit or more within their group are hidden.
      boolean pre = (position >= limit) && (conversation == conversations.get(position - limit));

      // A group's first row is type 1 when it is also the group's last row, and type 2 otherwise.
      // A five-row group's fifth row is type 3, not 4, because it is also last.
      if (first)
        return !last && !more ? 2 : 1;

      if (more) {
        return last ? 3 : 4;
      }

      if (pre) {
        return 6;
      }
      return last ? 3 : 5;
    }

    return 7;
  }

  @Override
  public int getViewTypeCount()
  {
    return 8;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if ((cursor == null) || (threads == null)) {
      return null;
    }

    int type = getItemViewType(position);

    LayoutInflater inflater = LayoutInflater.from(this.fragment.mActivity);

    switch (type)
    {
    case 7:
      if (!(convertView instanceof LinearLayout)) {
        convertView = inflater.inflate(R.layout.search_fragment_contact_item, parent, false);
      }
      SearchFragment.TextViewSnippet nameContact = (SearchFragment.TextViewSnippet)convertView.findViewById(R.id.name);
      SearchFragment.TextViewSnippet numberContact = (SearchFragment.TextViewSnippet)convertView.findViewById(R.id.number);

      // Example: with 2 threads and 10 hits, position 13 is contacts entry 1.
      int contactIndex = position - threads.size() - conversations.size();

      Contact c = contacts.get(contactIndex);

      nameContact.setSnippet(c.getName(), this.query, R.style.TextAppearance_List_Primary_Highlight);

      numberContact.setText(c.getNumber());
      // measure(0, 0) passes an unspecified spec, so the width fixed here fits the whole number
      // before setSnippet replaces the text.
      numberContact.measure(0, 0);
      numberContact.getLayoutParams().width = numberContact.getMeasuredWidth();
      numberContact.setSnippet(c.getNumber(), this.query, R.style.TextAppearance_List_Secondary_Highlight);
      break;
    case 0:
      if (!(convertView instanceof LinearLayout)) {
        convertView = inflater.inflate(R.layout.search_fragment_conversation_item, parent, false);
      }

      SearchFragment.TextViewSnippet name = (SearchFragment.TextViewSnippet)convertView.findViewById(R.id.name);

      SearchFragment.TextViewSnippet number = (SearchFragment.TextViewSnippet)convertView.findViewById(R.id.number);

      TextView related = (TextView)convertView.findViewById(R.id.count);

      Conversation thread = threads.get(position);

      List recipients = thread.getRecipients();
      Contact firstContact = (Contact)recipients.get(0);
      name.setSnippet(firstContact.getName(), this.query, R.style.TextAppearance_List_Primary_Highlight);

      // The number line shows when the name is in matchedNames, or when the query hits the number
      // but not the name: name Ann, number 555123 and query 123 show it.
      if ((!matchedNames.contains(firstContact.getName())) && ((firstContact.getName().indexOf(this.query) != -1) || (firstContact.getNumber().indexOf(this.query) == -1)))
      {
        number.setVisibility(View.GONE);
      } else {
        number.setVisibility(View.VISIBLE);
        number.setText(firstContact.getNumber());
        number.measure(0, 0);
        number.getLayoutParams().width = number.getMeasuredWidth();
        number.setSnippet(firstContact.getNumber(), this.query, R.style.TextAppearance_List_Secondary_Highlight);
      }

      related.setText(fragment.getResources().getQuantityString(
          R.plurals.message_count, thread.getMessageCount(), Integer.valueOf(thread.getMessageCount())));
      break;
    case 6:
      // A hidden row reuses any recycled view of its type, and otherwise gets a bare empty View.
      if (convertView == null) {
        convertView = new View(this.fragment.mActivity);
      }
      break;
    default:
      // Background, title, divider and expander are set only when a row is inflated. This holds
      // because ListView recycles a row only into the same view type, and the eight types in
      // getViewTypeCount keep them apart.
      if (!(convertView instanceof LinearLayout)) {
        convertView = inflater.inflate(R.layout.search_fragment_message_item, parent, false);
        TextView title = (TextView)convertView.findViewById(R.id.name);
        View messageWrapper = convertView.findViewById(R.id.message_wrapper);
        View divisor = convertView.findViewById(R.id.divider);
        Button expandButton = (Button)convertView.findViewById(R.id.expander);

        switch (type) {
        case 1:
          messageWrapper.setBackgroundResource(R.drawable.v5_preference_item_single_bg);

          title.setVisibility(View.VISIBLE);
          divisor.setVisibility(View.VISIBLE);
          expandButton.setVisibility(View.GONE);
          break;
        case 2:
          messageWrapper.setBackgroundResource(R.drawable.v5_preference_item_first_bg);

          title.setVisibility(View.VISIBLE);
          divisor.setVisibility(View.GONE);
          expandButton.setVisibility(View.GONE);
          break;
        case 3:
          messageWrapper.setBackgroundResource(R.drawable.v5_preference_item_last_bg);

          title.setVisibility(View.GONE);
          divisor.setVisibility(View.VISIBLE);
          expandButton.setVisibility(View.GONE);
          break;
        case 4:
          messageWrapper.setBackgroundResource(R.drawable.v5_preference_item_last_bg);

          title.setVisibility(View.GONE);
          divisor.setVisibility(View.VISIBLE);
          expandButton.setVisibility(View.VISIBLE);
          break;
        case 5:
          messageWrapper.setBackgroundResource(R.drawable.v5_preference_item_middle_bg);

          title.setVisibility(View.GONE);
          divisor.setVisibility(View.GONE);
          expandButton.setVisibility(View.GONE);
          break;
        default:
          MmsLog.error("Invalid item type in search result");
        }

      }

      TextView title = (TextView)convertView.findViewById(R.id.name);
      SearchFragment.TextViewSnippet message = (SearchFragment.TextViewSnippet)convertView.findViewById(R.id.message);

      TextView date = (TextView)convertView.findViewById(R.id.date);
      Button expand = (Button)convertView.findViewById(R.id.expander);

      int conversationIndex = position - threads.size();
      cursor.moveToPosition(conversationIndex);

      Conversation conversation = conversations.get(conversationIndex);

      if (title.getVisibility() == View.VISIBLE) {
        title.setText(conversation.getDisplayName());
      }

      String msg = cursor.getString(bodyColumn);

      // A null body falls back to the address column, and an empty body shows "". Any other body
      // is passed through EncodedStringValue before highlighting.
      message.setSnippet(msg != null ? !TextUtils.isEmpty(msg) ? new EncodedStringValue(106, PduPersister.getBytes(msg)).getString() : "" : cursor.getString(addressColumn), this.query, R.style.TextAppearance_List_Secondary_Highlight);

      long msgDate = cursor.getLong(dateColumn);

      // appendRelativeDate writes into this 32-char buffer, and only the chars up to its position
      // are shown.
      CharBuffer dateStr = CharBuffer.allocate(32);

      miui.util.DateTimeFormatter.appendRelativeDate(fragment.mActivity, msgDate, false, dateStr);

      date.setText(dateStr.array(), 0, dateStr.position());

      // The listener is set on each bind because a recycled type 4 row may now belong to another
      // conversation.
      if (type == 4) {
        expand.setOnClickListener(new AddThreadClickListener(this, conversation));
      }

    }

    return convertView;
  }

  public boolean isSearching()
  {
    return this.searchTask != null;
  }

  /**
   * An AsyncTask can run only once, so every call makes a new one and stores it in searchTask.
   */
  public void startSearch() {
    this.searchTask = new SearchThreadsTask(this);
    this.searchTask.execute(new Void[0]);
  }

  /**
   * Returns null when the cursor is null, or when a message hit's row cannot be reached.
   */
  public Intent createIntentForPosition(int position)
  {
    Intent intent = null;

    if (cursor != null) {
      if (position < threads.size()) {
        long threaCollorId = threads.get(position).getThreadId();
        intent = ComposeMessageRouterActivity.createIntent(this.fragment.mActivity, threaCollorId);
      } else if (position < threads.size() + conversations.size()) {
        position -= threads.size();

        if (!cursor.moveToPosition(position)) {
          MmsLog.error("SearchFragment failed to move cursor to position " + position);
        }
        else {
          // The hit's thread opens, with the hit (its "_id", filed as contactIdColumn) selected.
          long threadId = this.cursor.getLong(this.threadIdColumn);
          long messageId = this.cursor.getLong(this.contactIdColumn);
          long contactId = messageId;
          String number = null;

          // A negative id also sends the row's address column as the number.
          if (contactId < 0L) {
            number = this.cursor.getString(this.addressColumn);
          }

          intent = new Intent("android.intent.action.VIEW", ComposeMessageRouterActivity.buildUri(messageId, contactId, this.query, number));

          ComposeMessageRouterActivity.addThreadId(intent, threadId);
        }
      }
      else {
        position = position - threads.size() - conversations.size();
        String number = contacts.get(position).getNumber();
        // Contact rows open with thread id -1 and the contact's number in the "address" extra.
        intent = ComposeMessageRouterActivity.createIntent(this.fragment.mActivity, -1L);
        intent.putExtra("address", number);
      }
    }

    return intent;
  }
}
