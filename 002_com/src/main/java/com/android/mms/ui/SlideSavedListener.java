/*
 * Model-change listener that marks the slide editor as changed and sets its result to OK.
 */
package com.android.mms.ui;

import com.android.mms.model.ModelChangeListener;
import com.android.mms.model.ModelObservable;

class SlideSavedListener implements ModelChangeListener {
    final SlideEditorActivity activity;

    SlideSavedListener(SlideEditorActivity slideEditorActivity) {
        this.activity = slideEditorActivity;
    }

    @Override
    public void onChanged(ModelObservable modelObservable, boolean z) {
        // The dirty flag is written under the activity's lock, so other code that locks the
        // activity sees it consistently.
        synchronized (this.activity) {
            this.activity.dirty = true;
        }
        // -1 is Activity.RESULT_OK, so the caller learns of the edit even without Done.
        this.activity.setResult(-1);
    }
}
