/*
 * Holds DetailListener observers and calls onChanged on each in turn, passing the subject.
 */
package com.android.mms.transaction;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ObservableSubject {
	private Iterator<DetailListener> currentIterator;
	private final ArrayList<DetailListener> mObservers = new ArrayList<DetailListener>();

	public void addObserver(DetailListener detailListener) {
		this.mObservers.add(detailListener);
	}

	public void notifyObservers() {
		currentIterator = this.mObservers.iterator();
		try {
			while (currentIterator.hasNext()) {
				currentIterator.next().onChanged(this);
			}
		} finally {
			currentIterator = null;
		}
	}

	public void removeObserver(DetailListener observer) {
		// During notification, removal goes through the active iterator. It drops the listener
		// most recently returned rather than looking up the argument, which avoids a
		// ConcurrentModificationException from changing the list mid-loop.
		if (currentIterator != null) {
			currentIterator.remove();
		} else {
			this.mObservers.remove(observer);
		}
	}
}
