/*
 * Runs a search for the adapter's query off the UI thread and swaps the results into the
 * SearchAdapter. The background step builds a cursor of message hits with a Conversation per row.
 * It also collects the conversations whose recipients match and the matching contacts not already
 * among those recipients, and it notes display names seen more than once. onPostExecute applies
 * all of this only if the task is still the adapter's searchTask and the fragment is attached;
 * otherwise it closes its own cursor.
 */
package com.android.mms.ui;

import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.mms.data.Contact;
import com.android.mms.data.ContactList;
import com.android.mms.data.Conversation;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashSet;

class SearchThreadsTask extends AsyncTask<Void, Void, Void> {
	final SearchAdapter owner;
	private Cursor cursor;
	private ArrayList<Conversation> matchedThreads;
	private ArrayList<Conversation> recipientThreads;
	private ContactList contactList;
	private String pattern;
	private HashSet<String> duplicateNames;
	
	SearchThreadsTask(SearchAdapter adapter) {
		this.owner = adapter;
		// The pattern is copied at construction, so later query edits do not change this run.
		this.pattern = adapter.query;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// With an empty pattern nothing is queried and every result field stays null, which
		// onPostExecute then stores in the adapter.
		if (!TextUtils.isEmpty(pattern)) {
			Uri uri = ixtavex.android.a.h.SEARCH_URI.buildUpon()
					.appendQueryParameter("pattern", pattern)
					.appendQueryParameter("privacy_flag", owner.fragment.privacyMode ? "1" : "0")
					.build();
			cursor = SqliteWrapper.query(owner.fragment.mActivity, owner.fragment.mActivity.getContentResolver(), uri, null, null, null, null);
			// A task replaced by a newer search skips the rest of the work; its cursor is closed
			// in onPostExecute.
			if (cursor != null && owner.searchTask == this) {
				int threadIdIdx = cursor.getColumnIndex("thread_id");
				matchedThreads = Lists.newArrayList();
				
				// Positions before the first row so the loop visits every row, one Conversation
				// per row, repeats included.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					long threadId = cursor.getLong(threadIdIdx);
					Conversation threadData = Conversation
							.getOrCreate(owner.fragment.mActivity, threadId);
					matchedThreads.add(threadData);
				}
				
				recipientThreads = Conversation.searchByPattern(owner.fragment.mActivity, pattern, owner.fragment.privacyMode);
				HashSet<String> threadNames = Sets.newHashSet();
				HashSet<Contact> uniqueThreads = Sets.newHashSet();
				
				duplicateNames = Sets.newHashSet();
				for (Conversation c : recipientThreads) {
					// Only the first recipient of each conversation is used for its name.
					Contact contact = c.getRecipients().get(0);
					String name = contact.getName();
					uniqueThreads.add(contact);
					
					// A name seen a second time goes into duplicateNames; two threads named "Ann"
					// put "Ann" in the set once.
					if (threadNames.contains(name)) {
						duplicateNames.add(name);
						continue;
					}
					threadNames.add(name);
				}
				
				contactList = Contact.searchByName(pattern);
				// A contact who already heads a matching conversation is dropped from the contact
				// results.
				contactList.removeAll(uniqueThreads);
				for (Contact c : contactList) {
					String name = c.getName();
					
					if (threadNames.contains(name)) {
						duplicateNames.add(name);
						continue;
					}
					threadNames.add(name);
				}
			}
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		if (owner.searchTask == this && owner.fragment.isAdded()) {
			owner.searchTask = null;
			// The old cursor is closed before the new one takes its place.
			owner.closeCursor();
			owner.cursor = cursor;
			// The message hits' threads go with the cursor's rows; the threads whose recipient
			// matches are listed first.
			owner.conversations = matchedThreads;
			owner.threads = recipientThreads;
			owner.matchedNames = this.duplicateNames;
			owner.contacts = contactList;
			owner.expandedItems.clear();
			
			if (owner.cursor != null) {
				owner.threadIdColumn = owner.cursor.getColumnIndex("thread_id");
				owner.addressColumn = owner.cursor.getColumnIndex("body");
				owner.bodyColumn = owner.cursor.getColumnIndex("sub");
				owner.contactIdColumn = owner.cursor.getColumnIndex("_id");
				owner.dateColumn = owner.cursor.getColumnIndex("date");
			}
			
			// getCount is read after the new fields are set, so the title counts the new results.
			owner.fragment.titleView.setText(owner.fragment.getResources().getQuantityString(
					R.plurals.search_results_title, owner.getCount(), owner.getCount(), owner.query));
			
			owner.notifyDataSetChanged();
		} else if (cursor != null) {
			cursor.close();
		}
	}
}
