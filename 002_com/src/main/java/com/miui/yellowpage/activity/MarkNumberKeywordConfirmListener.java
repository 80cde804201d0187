/*
 * Reads the text typed in the custom mark dialog. When it is not blank after trimming, it goes to
 * CallerQueryTask on TaskExecutor; blank input only shows a hint toast. The activity's mark dialog
 * is dismissed in both cases.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.selterix.R;

import miui.provider.yellowpage.utils.TaskExecutor;

class MarkNumberKeywordConfirmListener implements DialogInterface.OnClickListener {
    final MarkNumberItemClickListener parent;
    
    final TextView inputView;
    
    MarkNumberKeywordConfirmListener(MarkNumberItemClickListener parent,TextView editView){
    	
    	this.parent = parent;
    	this.inputView = editView;
    	
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        String
        
         strinput = null;
        // Because of trim, input made only of spaces counts as empty, so "  " shows the toast.
        strinput = inputView.getText().toString().trim();
        if(!TextUtils.isEmpty(strinput))
        {
            TaskExecutor.execute(new CallerQueryTask(this, strinput));
        } else
        {
            Toast.makeText(parent.activity, R.string.mark_title_null_hint, Toast.LENGTH_SHORT).show();
        }
        if(parent.activity.mDialog.isShowing())
        parent.activity.mDialog.dismiss();
    }
}
