/*
 * Base for entries that observe a ModelObservable: the constructor adds this as a listener on the
 * non-null model before any subclass field is set, and subclasses supply update().
 */
package com.android.mms.ui;

import android.content.Context;

import com.android.mms.model.ModelChangeListener;
import com.android.mms.model.ModelObservable;

public abstract class SlideshowItem
    implements ModelChangeListener
{

	protected final Context mContext;
    
    protected ModelObservable model;
	protected Resettable owner;

	public SlideshowItem(Context context, Resettable owner, ModelObservable model)
    {
		mContext = context;
		this.owner = owner;
        this.model = model;
		this.model.addListener(this);
	}

	public abstract void update();
}
