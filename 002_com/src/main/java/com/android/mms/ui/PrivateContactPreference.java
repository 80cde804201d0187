/*
 * A preference row for one contact showing its avatar and a delete button. setContact stores the
 * id and Contact and posts an UpdateInfoRunnable; onCreateView caches the icon view and wires the
 * delete button to an ItemClickListener2 bound to this preference; onBindView shows the avatar.
 * setContact must be called before the row is bound, since onBindView reads contact.
 */
package com.android.mms.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.mms.data.Contact;
import com.miui.selterix.R;

import miui.preference.ValuePreference;

public class PrivateContactPreference extends ValuePreference {
	
	OnItemIdClickListener contactListener;	
    private Context mContext;
    long contactId;
    Contact contact;
    ImageView iconView;
    private ImageView deleteButton;
    /**
     * Created on the constructing thread, so refreshAsync runs the update later on that thread's
     * looper rather than inside the caller.
     */
    private Handler mHandler = new Handler();
    View.OnClickListener deleteClickListener = new ItemClickListener2(this);
    
    public PrivateContactPreference(Context context) {
    	this(context, null);
    }

    public PrivateContactPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mContext = context;
        setLayoutResource(R.layout.private_contact_preference);
    }
    
    public void setContact(long contactId, Contact c) {
    	this.contactId = contactId;
    	this.contact = c;
    	refreshAsync();
    }

	public void refreshAsync() {
	    mHandler.post(new UpdateInfoRunnable(this));
	}

    @Override
    protected View onCreateView(ViewGroup parent) {
        View v =  super.onCreateView(parent);
        iconView = (ImageView)v.findViewById(android.R.id.icon);
        deleteButton = (ImageView) v.findViewById(R.id.delete_btn);
        deleteButton.setClickable(true);
        deleteButton.setFocusable(true);
        deleteButton.setOnClickListener(deleteClickListener);
        return v;
    }
    
    public void setOnContactListener(OnItemIdClickListener listener) {
    	contactListener = listener;
    }
    
    @Override
    protected void onBindView(View view) {
    	super.onBindView(view);
    	// The icon is always made visible; the avatar is bound only when the contact has a photo
    	// or a local photo, otherwise the view keeps whatever image it already had.
    	iconView.setVisibility(View.VISIBLE);
		if (contact.hasPhoto() || contact.hasLocalPhoto())
			Contact.bindAvatar(iconView, contact);
    }
}
