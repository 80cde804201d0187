/*
 * Loads call notes for a set of phone numbers from the notes provider, keeps the first line of
 * each note's text in memory, and offers helpers to show or open them. loadCallNoteLists must run
 * before findCallNote. It resets the list, queries call-note rows whose number matches any map
 * key, and then looks up each note's text row by its note id. findCallNote pairs a call with a
 * loaded note by exact date plus a number comparison. bindCallNote shows or hides a detail view
 * for that result, and the two intent builders add or view a note.
 */
package com.android.contacts.detail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.R;
import com.android.contacts.calllog.CallLogEntry;

import java.util.ArrayList;
import java.util.HashMap;

import normerio.miui.provider.Notes;
import normerio.miui.telephony.PhoneNumberUtils;

public class CallNote {
    private HashMap<String,  Long> mPhoneNumbers;
    private Context mContext;
    /**
     * Null until loadCallNoteLists runs, so findCallNote returns null before any load; each load
     * replaces it with a fresh list, dropping earlier results.
     */
    private ArrayList<CallNoteItem> mCallNoteList;

    public static interface CallNoteQuery {
        static final String[] COLUMNS = {
                Notes.DataColumns.CALL_NUMBER,
                Notes.DataColumns.NOTE_ID,
                Notes.DataColumns.CALL_DATE
        };
    }

    public class CallNoteItem {
        String mCallNotePhoneNumber;
        Long mCallNoteId;
        Long mCallNoteCreatedDate;
        String mCallNoteContent;

        public CallNoteItem(String number, Long noteId, Long createdDate, String content) {
            mCallNotePhoneNumber = number;
            mCallNoteId = noteId;
            mCallNoteCreatedDate = createdDate;
            mCallNoteContent = content;
        }
    }

    public CallNote(Context context) {
        mContext = context;
    }

    /**
     * The map is kept by reference and only read during this call.
     */
    public void loadCallNoteLists(HashMap<String,  Long> phoneNumbers) {
        mCallNoteList = new ArrayList<CallNoteItem>();
        mPhoneNumbers = phoneNumbers;
        loadCallNoteList();
    }

    private void loadCallNoteList() {
        // Each key of mPhoneNumbers becomes one OR term on data3; the map's values are not used.
        // The number clauses are wrapped in parentheses and joined after "AND".
        String selection = "mime_type=? AND (" + getMultiPhoneNumberSelection("data3") + ")";
        Cursor cursor;
        try {
            cursor = mContext.getContentResolver().query(Notes.CONTENT_DATA_URI, CallNoteQuery.COLUMNS,
                    selection,
                    new String[]{
                        "vnd.android.cursor.item/call_note"
            }, null);
            // A null cursor or a thrown exception returns early, leaving mCallNoteList empty but
            // non-null.
            if (cursor == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                Long noteId = cursor.getLong(1);
                Long createdDate = cursor.getLong(2);
                // This runs one extra query per call-note row; a note with no text row yields null
                // and is not added.
                String content = queryCallNoteContent(noteId);
                if (content != null) {
                    // Only the first line is kept, so "Call back\nre: invoice" becomes "Call
                    // back"; text with no newline is kept whole.
                    int endIndex = content.indexOf("\n");
                    if (endIndex != -1) {
                        content = content.substring(0, endIndex);
                    }
                }
                if (content != null) {
                    mCallNoteList.add(new CallNoteItem(number, noteId, createdDate, content));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the content column of the first text-note row with the same note id, or null when
     * the cursor is null or has no rows.
     */
    private String queryCallNoteContent(Long noteId) {
        Cursor cursor = mContext.getContentResolver().query(Notes.CONTENT_DATA_URI,
                new String[]{"content"},
                "mime_type =? AND note_id =?",
                new String[]{"vnd.android.cursor.item/text_note", noteId.toString()},
                null);
        String content = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    content = cursor.getString(0);
                    return content;
                }
            } finally {
                cursor.close();
            }
        }
        return content;
    }

    /**
     * Returns the first loaded item whose date equals createDate exactly and whose number
     * PhoneNumberUtils.compare treats as the same, or null; a null createDate matches nothing
     * because equals on a Long returns false for null.
     */
    public CallNoteItem findCallNote(Long createDate, String number) {
        CallNoteItem callNote = null;
        if (mCallNoteList != null) {
            for (CallNoteItem item : mCallNoteList) {
                if (item.mCallNoteCreatedDate.equals(createDate) && PhoneNumberUtils.compare(item.mCallNotePhoneNumber, number)) {
                    callNote = item;
                    break;
                }
            }
        }
        return callNote;
    }

    /**
     * For keys 555 and 777 this builds PHONE_NUMBERS_EQUAL(data3,'555',0) OR
     * PHONE_NUMBERS_EQUAL(data3,'777',0), with each number quoted and escaped by sqlEscapeString,
     * since the numbers are placed in the SQL text rather than bound as arguments.
     */
    private String getMultiPhoneNumberSelection(String columnName) {
        StringBuilder sb = new StringBuilder();
        for (String number : mPhoneNumbers.keySet()) {
            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            sb.append("PHONE_NUMBERS_EQUAL(" + columnName + ",");
            sb.append(DatabaseUtils.sqlEscapeString(number));
            sb.append(",0)");
        }
        return sb.toString();
    }

    /**
     * When callNoteDetailView is null nothing changes; otherwise the view is hidden for a null
     * note, or shown with the note text, or with the stock empty-note string when the text is
     * empty. callNoteContent must be non-null whenever a note is shown.
     */
    public static void bindCallNote(Context context, LinearLayout callNoteDetailView, TextView callNoteContent, CallNoteItem callNote) {
        if (callNote != null && callNoteDetailView != null) {
            Long noteId = callNote.mCallNoteId;
            callNoteDetailView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(callNote.mCallNoteContent)) {
                callNoteContent.setText(callNote.mCallNoteContent);
            } else {
                callNoteContent.setText(context.getResources().getString(R.string.call_note_empty));
            }
        } else if (callNoteDetailView != null) {
            callNoteDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for null data; a null or empty number is sent as an empty string.
     */
    public static Intent getAddNoteIntent(CallLogEntry data) {
        Intent intent = null;
        if (data != null) {
            intent = new Intent();
            String number = data.getNumber();
            intent.setAction(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/call_note");
            intent.putExtra(Intent.EXTRA_PHONE_NUMBER, TextUtils.isEmpty(number) ? "" : number);
            intent.putExtra("com.miui.notes.call_date", data.getDate());
        }
        return intent;
    }

    /**
     * Returns null for a null note; otherwise the view intent carries the note id in EXTRA_UID.
     */
    public static Intent getEditNoteIntent(CallNoteItem callNote) {
        Intent intent = null;
        if (callNote != null) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra(Intent.EXTRA_UID, callNote.mCallNoteId);
            intent.setType("vnd.android.cursor.item/call_note");
        }
        return intent;
    }
}
