/*
 * Holds one phrase being created or edited for PhraseActivity, plus the edit dialog and its
 * EditText, both built once in the constructor. setPhrase must precede showDialog, getMessage and
 * delete, which read the stored pair.
 */
package com.android.mms.ui;

import android.util.Pair;
import android.view.LayoutInflater;

import ixtavex.android.widget.EditText;

import com.miui.selterix.R;

class PhraseEditor {
	final PhraseActivity activity;
	/**
	 * first is the phrase text, null for a new phrase; second is its id.
	 */
	Pair<String, Integer> phrase;
	EditText editText;
	private ixtavex.android.app.s dialog;
	boolean isNew;

	public PhraseEditor(PhraseActivity activity) {
		this.activity = activity;
		createDialog();
	}

	public void setPhrase(int id, String message) {
    	// A null message marks a new phrase, so showDialog clears the field and uses the
    	// new-phrase title.
    	if (message == null) {
    		isNew = true;
    	} else {
    		isNew = false;
    	}
    	
		phrase = new Pair<String, Integer>(message, id);
	}
	
	public String getMessage() {
		return phrase.first;
	}
	
	public void delete() {
		ixtavex.android.app.v builder = new ixtavex.android.app.v(activity.mActivity);
		// The chained calls receive the delete title and confirm-message resources, the delete
		// label with a DeleteClickListener bound to this editor, and the no label with no
		// listener.
		builder.iQ(R.string.delete_phrase)
		.iR(R.string.phrase_confirm_delete_message)
		.dt(true)
		.a(R.string.delete, new DeleteClickListener(this))
		.b(R.string.no, null)
		.adp();
	}

	public void showDialog() {
    	int msgId;
    	String text;
    	if (!isNew) {
    		text = phrase.first;
    		msgId = R.string.edit_phrase;
    	} else {
    		text = null;
    		msgId = R.string.new_phrase;
    	}
        editText.setText(text);

        dialog.setMessage(activity.getResources().getString(msgId));
        dialog.show();	
	}

	private void createDialog() {
		editText = (EditText) LayoutInflater.from(activity.mActivity).inflate(R.layout.phrase_edit_text, null);

		ixtavex.android.app.v builder = new ixtavex.android.app.v(activity.mActivity);
		builder.dt(true);

		int padding = activity.getResources().getDimensionPixelSize(R.dimen.list_item_padding_outer);

		builder.d(editText, padding, 0, padding, 0)
		.a(R.string.confirm, new NameSaveClickListener(this))
		.b(R.string.no, null);

		dialog = builder.ado();
	}
}
