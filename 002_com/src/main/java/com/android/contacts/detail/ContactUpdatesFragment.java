/*
 * Shows a contact's stream items in a list through AccountDetailAdapter. Contact data can arrive
 * before or after the view exists. setContact stores the result and passes it to the adapter only
 * if the adapter exists already. onViewCreated creates the adapter and loads any result stored
 * earlier. Row clicks go to an ExtraCallback and edit clicks to a DialPadTouchToneFragment, both
 * built with this fragment.
 */
package com.android.contacts.detail;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.contacts.ContactLoader;
import com.android.contacts.activities.ItemFilter;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.util.StreamItemEntry;
import com.miui.selterix.R;

public class ContactUpdatesFragment extends normerio.miui.v5.app.MiuiFragment implements ItemFilter {

	private AccountDetailAdapter adapter;
    private LayoutInflater mInflater;
    private AbsListView.OnScrollListener scrollListener;
    
    private Uri contactUri;
    private ContactLoader.Result contactResult;

    private final View.OnClickListener itemClickListener = new ExtraCallback(this);
    private final View.OnClickListener actionClickListener = new DialPadTouchToneFragment(this);
	
    /**
     * Looks up the account type from the entry's type and data set through the activity's
     * AccountTypeManager. getActivity must be non-null, so call this only while the fragment is
     * attached.
     */
    final AccountType accountTypeFor(StreamItemEntry account) {
        AccountTypeManager manager = AccountTypeManager.getInstance(getActivity());
        return manager.getAccountType(account.getAccountType(), account.getDataSet());
    }
    
    @Override
    public View onCreateView(
    		LayoutInflater inflater,
    		ViewGroup container,
    		Bundle savedInstanceState) {
    	mInflater = inflater;
    	
    	return (mInflater.inflate(R.layout.contact_detail_updates_fragment, container, false));
    }
    
    @Override
	public void onViewCreated(
		View view,
		Bundle savedInstanceState) {
		
    	super.onViewCreated(view, savedInstanceState);
    	
    	// A new adapter is made each time the view is created, so any earlier adapter and its list
    	// are dropped.
    	adapter = new AccountDetailAdapter(getActivity(), itemClickListener, actionClickListener);
        mList.setAdapter(adapter);
        mList.setOnScrollListener(scrollListener);
        // This covers the case where setContact ran before the view existed.
        if (contactResult != null) {
        	adapter.setContacts(contactResult.getStreamItems());
        }
		
	}
    
	public void setContact(Uri contactUri, ContactLoader.Result result) {
		// A null result is ignored, and the previous contact stays on screen.
		if (result != null) {
			this.contactUri = contactUri;
			this.contactResult = result;
			if (adapter != null) {
				adapter.setContacts(contactResult.getStreamItems());
			}
		}
	}
    
    @Override
	public boolean accept(int position) {
		// The fragment rejects every position.
		return false;
	}
    
}
