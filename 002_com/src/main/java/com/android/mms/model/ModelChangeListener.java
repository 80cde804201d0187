/*
 * Callback for a model change, reporting whether the data itself changed.
 */
package com.android.mms.model;

public interface ModelChangeListener {
    void onChanged(ModelObservable model, boolean dataChanged);
}
