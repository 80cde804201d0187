/*
 * Reacts to slideshow model changes by marking the edit activity dirty, setting RESULT_OK with its
 * result intent, and refreshing the screen.
 */
package com.android.mms.ui;

import com.android.mms.model.ModelChangeListener;
import com.android.mms.model.ModelObservable;

class SlideshowEditListener
    implements ModelChangeListener
{
    final SlideshowEditActivity activity;

    SlideshowEditListener(SlideshowEditActivity slideshoweditactivity)
    {
        activity = slideshoweditactivity;
    }

    public void onChanged(ModelObservable model, boolean flag)
    {
        // The dirty write locks on the activity object, so it is serialized with other code that
        // synchronizes on the same activity.
        synchronized(activity)
        {
            activity.dirty = true;
        }
        activity.setResult(-1, activity.resultIntent);
        activity.refresh();
    }
}
