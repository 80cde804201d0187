/*
 * Shows the choices as a single-choice dialog instead of the adapter popup. The items and the
 * click listener are kept from setItems and setItemClickListener. performClick opens the dialog
 * with the prompt as its title.
 */
package ixtavex.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import ixtavex.android.app.DialogBuilder;

/**
 * 下拉列表扩展。不使用数据适配器，直接传入CharSequence[]列表。
 */
public class Spinner extends android.widget.Spinner {
	private CharSequence[] mItems;
	private DialogInterface.OnClickListener itemClickListener; 

    public Spinner(Context context) {
		super(context);
	}

	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Spinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setItems(CharSequence[] items) {
		mItems = items;
	}
	
	public void setItemClickListener(DialogInterface.OnClickListener listener) {
		itemClickListener = listener;
	}

	@Override
    public boolean performClick() {		
    	// The items and listener should be set before a click. The preselected row comes from the
    	// spinner's own selected position, and nothing here updates that position after a choice.
    	DialogBuilder dialog = new DialogBuilder(mContext);
    	dialog.setTitle(getPrompt());
    	dialog.setSingleChoiceItems(mItems, getSelectedItemPosition(), itemClickListener).create().show();	
    	return true;
	}
}
