package com.android.mms.model;

import java.util.ArrayList;

/**
 * An observable which is linked to the model.  All it does is notify
 * listeners when the model has changed in some way.  It also offers
 * onListenerAdded, onListenerRemoved and onClearing hooks for taking
 * action when these events occur.
 */
public class ModelObservable {
    protected ArrayList<ModelChangeListener> listeners = new ArrayList<ModelChangeListener>();
    
    /**
     * A listener already present is not added twice, and onListenerAdded runs only for a real
     * addition.
     */
    public void addListener(ModelChangeListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
            onListenerAdded(l);
        }
    }

    public void removeListener(ModelChangeListener l) {
        listeners.remove(l);
        // onListenerRemoved runs even when the listener was not registered.
        onListenerRemoved(l);
    }

    public void clearListeners() {
        // onClearing runs first so the hook can still see the listeners.
        onClearing();
        listeners.clear();
    }

    protected void notifyListeners(boolean topLevelChanged) {
        for(ModelChangeListener l:listeners) {
            l.onChanged(this,topLevelChanged);
        }
    }

    protected void onListenerAdded(ModelChangeListener l) {

    }

    protected void onListenerRemoved(ModelChangeListener l) {

    }

    protected void onClearing() {

    }

}
