/*
 * Caches a call-log row's child views and text buffers so that CallLogAdapter2 can rebind a
 * recycled row without looking the views up again. The fields are public and the adapter fills
 * them in.
 */
package com.android.contacts.detail;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.CharBuffer;

class ViewHolder {
	/**
	 * The adapter that owns this row, set once in the constructor.
	 */
	final CallLogAdapter2 owner;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public TextView summaryView;
    public TextView detailsView;
    public ImageView iconView;
    public ImageView photoView;
    public CharBuffer titleBuffer;
    public CharBuffer subtitleBuffer;
    public ActionsViewContainer actionsContainer;
    public LinearLayout footerLayout;
    public TextView footerView;
    public LinearLayout detailsLayout;

    ViewHolder(CallLogAdapter2 owner){
    	this.owner = owner;
    }
    
}
