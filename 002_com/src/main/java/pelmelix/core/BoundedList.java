/*
 * A LinkedList that drops its oldest elements from the front so its size stays at or below
 * maxSize; a negative maxSize, the default, leaves it unbounded.
 */
package pelmelix.core;

import java.util.Collection;
import java.util.LinkedList;

public final class BoundedList<E> extends LinkedList<E> {

	public BoundedList() {
		super();
	}

	public BoundedList(final int maxSize) {
		super();
		this.maxSize = maxSize;
	}

	@Override
	public final boolean add(final E object) {
		// With maxSize -1 the size never equals it, so nothing is evicted.
		if (this.size() == this.maxSize)
			this.removeFirst();
		return super.add(object);
	}

	@Override
	public final void add(final int location, final E object) {
		if (this.size() == this.maxSize)
			this.removeFirst();
		super.add(location, object);
	}

	@Override
	public final boolean addAll(final Collection<? extends E> collection) {
		// Example: with maxSize 3 and size 2, adding 4 items gives i of 3, so both old items are
		// removed, all 4 are added, and the first added is then dropped, keeping the last 3.
		int i = this.size() + collection.size() - this.maxSize;
		// a negative maxSize means the list is unbounded
		if (this.maxSize >= 0 && i > 0)
			this.removeRange(0, Math.min(i, this.size()));
		final boolean changed = super.addAll(collection);
		if (this.maxSize >= 0 && this.size() > this.maxSize)
			this.removeRange(0, this.size() - this.maxSize);
		return changed;
	}

	@Override
	public final boolean addAll(final int location,
			final Collection<? extends E> collection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void addFirst(final E object) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void addLast(final E object) {
		// Routes through add so the size bound applies here too.
		this.add(object);
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();

		for (final E e : this)
			sb.append(e.toString());

		return sb.toString();
	}

	private int maxSize = -1;
}
