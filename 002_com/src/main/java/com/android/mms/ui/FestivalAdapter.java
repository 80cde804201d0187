/*
 * Lists the texts of one category from the "messages" table of MessageDatabase, in an order that
 * can be shuffled. A positions list maps each displayed row to a cursor row: reloadCursor fills it
 * in identity order, shuffle permutes it, and getItem, getCount and bindView all read through it.
 * The adapter starts with no cursor, so requery must run before any row appears.
 */
package com.android.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mms.data.MessageDatabase;
import com.google.common.collect.Lists;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.Collections;

public class FestivalAdapter extends CursorAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private long 		   categoryId;
    /**
     * Displayed row i shows cursor row positions.get(i); its size is the row count, and it is
     * empty while there is no cursor.
     */
    private ArrayList<Integer> positions = Lists.newArrayList();

    public FestivalAdapter(Context context, long categoryId)
    {
    	super(context, null);
    	mContext = context;
    	this.categoryId = categoryId;
    	mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    
    private void reloadCursor() {
    	SQLiteDatabase db = MessageDatabase.getDatabase();
    	// The category id is concatenated into the selection; only _id and text are read, so text
    	// is column 1.
    	Cursor c = db.query("messages", new String[] {BaseColumns._ID, "text"}, 
    			"category_id" + "=" + categoryId, null, null, null, null);
    	// positions is rebuilt before changeCursor so the change notification sees a count
    	// matching the new cursor, e.g. 3 rows give [0, 1, 2].
    	positions.clear();
    	if (c != null) {
    	    for (int i = 0; i < c.getCount(); i++) {
    	        positions.add(i);
    	    }
        }
    	changeCursor(c);
    }
    
    public void requery() {
    	try {
    		reloadCursor();
    	} catch (SQLiteDatabaseCorruptException e) {
    		// A corruption error from the query or the count is reported with a long toast instead
    		// of propagating.
    		Toast.makeText(mContext, R.string.database_corruption, Toast.LENGTH_LONG).show();
    	}
    }
    
    // maps the displayed position to the cursor position
    @Override
    public Object getItem(int position) {
    	return super.getItem(positions.get(position));
    }
    
    @Override
    public int getCount() {
    	return positions.size();
    }
    
    public String getTextAt(int position) {
    	Cursor c = (Cursor) getItem(position);
        return c == null ? null : c.getString(1);
    }
    
    /**
     * Only the mapping is permuted and the cursor is untouched, e.g. [0, 1, 2] may become [2, 0,
     * 1].
     */
    public void shuffle() {
        Collections.shuffle(positions);
        notifyDataSetChanged();
    }
		
	protected void close() {
		// Leaves the adapter empty: getCount returns 0 and the cursor is released through
		// changeCursor(null).
		positions.clear();
		changeCursor(null);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.festival_sms_list_item, null, false);
		v.setTag(v.findViewById(R.id.body));
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// CursorAdapter moves the cursor to the displayed position before bindView, so that
		// position is mapped again here; with positions [2, 0, 1], displayed row 0 shows cursor
		// row 2.
		String text = getTextAt(cursor.getPosition());
        TextView tv = (TextView) view.getTag();
        tv.setText(text);
	}
}
