/*
 * Lets the user edit nicknames for the entries carried by a pick intent and returns the edited
 * numbers and names to the caller. onCreate wires a custom action-bar title with two buttons, the
 * auto button and the list. It then passes the launching intent to NickNameEditListAdapter, and
 * onNewIntent passes later intents the same way. The first title button closes, while the second
 * saves through the adapter and reports partial or failed saves. The auto button opens a
 * three-item selection dialog whose taps go to mListener.
 */
package com.android.contacts.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ixtavex.android.app.AlertDialog;

import com.android.contacts.ContactsActivity;
import com.android.contacts.editor.NickNameEditListAdapter;

import java.util.Locale;

import miui.v5.bridge.TabController;

public class NickNameEditActivity extends ContactsActivity implements
		View.OnClickListener {
	/**
	 * These ids are passed to showDialog. onCreateDialog builds one dialog per id and hands any
	 * other id to the superclass.
	 */
	private static final int DIALOG_CUSTOM_NICKNAME = 1;
	private static final int DIALOG_SHOW_SELECTION = 0;
	private Button mAutoBtn;
	NickNameEditListAdapter mAdapter;
	ListView mListView;

	/**
	 * Receives the index of the item tapped in the selection dialog.
	 */
	private DialogInterface.OnClickListener mListener = new NickNameEditActivity$5(this);

	private void initResourceRefs() {
		// The list lookup only works after setContentView has loaded the layout.
		this.mListView = ((ListView) findViewById(2131690618));
		this.mAdapter = new NickNameEditListAdapter(this);
		this.mListView.setAdapter(this.mAdapter);
		this.mListView.setOnTouchListener(new NickNameEditActivity$1(this));
	}

	private void resolveIntent(Intent intent) {
		intent.getStringExtra("android.intent.extra.TEXT");
		this.mAdapter.parseFromPickIntent(intent);
	}

	/**
	 * true returns RESULT_OK with the data and finishes. false sets RESULT_CANCELED but
	 * leaves the activity open.
	 */
	private void returnPickerResult(boolean success) {
		if (success) {
			Intent data = new Intent();
			data.putExtra("numbers", this.mAdapter.getNumbers());
			data.putExtra("names", this.mAdapter.getNickNames());
			setResult(RESULT_OK, data);
			finish();
		} else {
			setResult(RESULT_CANCELED);
		}
	}

	/**
	 * Relies on mListView, so it is valid only after initResourceRefs has run.
	 */
	final void hideSoftInput() {
		((InputMethodManager) getSystemService("input_method"))
				.hideSoftInputFromWindow(this.mListView.getWindowToken(), 0);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903477);
		View customView = getLayoutInflater().inflate(2130903697,
				null);
		TabController actionBar = getMiuiActionBar();
		// The title and buttons are wired on the inflated view even when there is no action bar to
		// hold it.
		if (actionBar != null)
			actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		((TextView) customView.findViewById(android.R.id.title))
				.setText(2131496067);
		((Button) customView.findViewById(android.R.id.button1))
				.setOnClickListener(this);
		((Button) customView.findViewById(android.R.id.button2))
				.setOnClickListener(this);
		// Set here because onResume, which always follows onCreate, changes this button's
		// visibility.
		mAutoBtn = ((Button) findViewById(2131690617));
		mAutoBtn.setOnClickListener(this);
		// initResourceRefs creates mAdapter, so it must run before resolveIntent parses the intent
		// into it.
		initResourceRefs();
		resolveIntent(getIntent());
	}

	/**
	 * The framework caches each dialog by id after the first showDialog, so this runs once per id
	 * and later calls reuse the same dialog and listeners.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		default:
			dialog = super.onCreateDialog(id);
			break;
		case DIALOG_SHOW_SELECTION:
			// The tapped item's index (0, 1 or 2) reaches mListener in this fixed order.
			String[] items = new String[3];
			items[0] = getString(2131496070);
			items[1] = getString(2131496069);
			items[2] = getString(2131496127);
			dialog = new AlertDialog.Builder(this).setTitle(
					2131496068).setItems(items,
					mListener).create();
			break;
		case DIALOG_CUSTOM_NICKNAME:
			// The OK handler, the on-show listener and the text watcher all receive this dialog's
			// EditText.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = getLayoutInflater().inflate(
					2130903476, null);
			EditText editText = (EditText) view
					.findViewById(2131689505);
			editText.setHint(2131496071);
			AlertDialog customDialog = builder
					.setView(view)
					.setTitle(2131496127)
					.setPositiveButton(
							android.R.string.ok,
							new NickNameEditActivity$2(this, editText))
					.setNegativeButton(android.R.string.cancel, null).create();
			customDialog.setOnShowListener(new NickNameEditActivity$3(this, customDialog, editText));
			editText.addTextChangedListener(new NickNameEditActivity$4(this, customDialog, editText));
			dialog = customDialog;
		}
		return dialog;

	}

	public void onClick(View view) {
		boolean bool = true;
		switch (view.getId()) {
		// Finishing without setResult leaves the caller with the default canceled result.
		case android.R.id.button1:
			finish();
			break;
		case android.R.id.button2:
			int saveResult = mAdapter.saveNickName();
			if (saveResult == NickNameEditListAdapter.SAVED_NOT_ALL) {
				Toast.makeText(this, getResources()
						.getString(2131496065), Toast.LENGTH_LONG).show();
			} else if (saveResult == NickNameEditListAdapter.FAILED) {
				Toast.makeText(this, getResources().getString(2131496066), Toast.LENGTH_LONG).show();
			}
			// Because bool is always true, success means "not FAILED". SAVED_NOT_ALL still returns
			// RESULT_OK after its warning toast, while FAILED sets RESULT_CANCELED and leaves the
			// activity open.
			returnPickerResult(saveResult == NickNameEditListAdapter.FAILED ? false : bool);
			break;
		// The auto button's id.
		case 2131690617:
			showDialog(DIALOG_SHOW_SELECTION);
			break;
		default:
			break;
		}
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A pick intent sent to the running activity is parsed into the existing adapter rather
		// than a new one.
		resolveIntent(intent);
	}

	protected void onResume() {
		super.onResume();
		// The auto button is VISIBLE only in simplified Chinese and GONE otherwise. It is
		// rechecked on each resume.
		int visibility = Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE) ? View.VISIBLE : View.GONE;
		mAutoBtn.setVisibility(visibility);
	}

	final void updateCustomDialogOkButtonState(
			AlertDialog dialog, EditText editText) {
		// Whitespace-only input counts as empty and keeps it disabled.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
				!TextUtils.isEmpty(editText.getText().toString().trim()));
	}
}
