/*
 * Handles a tap on an entry of the mark list. Every entry except the last maps to a cursor row
 * whose first column is the mark type. The last entry opens a second dialog for typed text.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;

import ixtavex.android.app.v;
import miui.provider.yellowpage.utils.TaskExecutor;

class MarkNumberItemClickListener implements DialogInterface.OnClickListener {
    final MarkNumberActivity activity;
    
    MarkNumberItemClickListener(MarkNumberActivity activity){
    	
    	this.activity = activity;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int item) {
		int type = 0;
        // List positions match cursor rows, so with 5 rows, items 0 to 3 select a type and item 4
        // is the custom entry.
        if(item < activity.mCursor.getCount() - 1)
        {
            activity.mCursor.moveToPosition(item);
            type = activity.mCursor.getInt(0);
            // The background write runs only when a position other than selectedPosition is
            // tapped, so tapping the current mark just closes the dialog.
            if(activity.selectedPosition != item)
                TaskExecutor.execute(new MarkNumberSelectRunnable(this,type));
            if(activity.mDialog.isShowing())
            activity.mDialog.dismiss();
        } else
        {
        	// The last entry lets the user type a custom mark
        	View markKeywordView = LayoutInflater.from(activity).inflate(R.layout.mark_number_keyword_text, null);
        	// editView is handed to MarkNumberKeywordConfirmListener, which is paired with
        	// android.R.string.ok, so the text typed here can be read when that button is pressed.
        	TextView editView = (TextView)markKeywordView.findViewById(R.id.keyword_text);
            new v(activity)
                    .am(markKeywordView).dt(false)
                    .iQ(R.string.mark_number_dialog_maintitle)
                    .b(android.R.string.cancel, null)
                    .a(android.R.string.ok, new MarkNumberKeywordConfirmListener(this, editView))
                    .adp();
        }
	}

}
