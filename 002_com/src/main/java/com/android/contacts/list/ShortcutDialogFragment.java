package com.android.contacts.list;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import ixtavex.android.app.AlertDialogBuilder;

/**
 * Single-choice dialog over a contact's entries. The chosen index is kept in selectedIndex until
 * OK is pressed.
 */
public class ShortcutDialogFragment extends DialogFragment {
	UriIntentHandler targetListener;
	ArrayList<PhoneEntry> items = new ArrayList<PhoneEntry>();
	int selectedIndex = 0;
	private DuplicateLoader adapter = new DuplicateLoader(this);
	Context mContext;
	Uri mContactUri;
	String label;
	FragmentManager fragmentManager;
  	static final String[] DATA_PROJECTION = { 
  		"data_id",
  		"data1",
  		"data2",
  		"display_name",
  		"photo_id",
  		"is_primary" };
	
	/**
	 * Call this before showing the dialog. It records the context, URI and fragment manager, then
	 * starts loading. targetListener stays null unless the fragment implements UriIntentHandler.
	 */
	public void show(Context mContext, Fragment fragment, Uri uri) {
		this.mContext = mContext;
		mContactUri = uri;
		fragmentManager = fragment.getFragmentManager();
		if (fragment instanceof UriIntentHandler) {
			targetListener = (UriIntentHandler)fragment;
		}
		
		this.setTargetFragment(fragment, 0);
		loadContactData();
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Made again by the system after a turn, without the contact and its entries: it closes.
		if (mContext == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle paramBundle) {
		AlertDialogBuilder bulder = new AlertDialogBuilder(getActivity());
		bulder.setTitle(com.miui.selterix.R.string.shortcutActivityTitle);
		// Item 0 starts checked, which matches the initial selectedIndex of 0.
		bulder.setSingleChoiceItems(adapter, 0, new ShortcutItemClickListener(this));
		bulder.setPositiveButton(android.R.string.ok, new PhoneActionDialogListener(this));
		bulder.setNegativeButton(android.R.string.cancel, null);
		return bulder.create();
	}

	private void loadContactData() {
		// Runs on the thread pool, so it does not queue behind other AsyncTasks on the serial
		// executor.
		new LoadPhoneNumbersTask(this).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
	}
	
}
