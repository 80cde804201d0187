/*
 * Keeps distinct jobs in a synchronized stack: push puts a new item at the front and pop takes
 * from the front, so the newest job comes out first. An item equal to one already held is dropped.
 */
package miui.mihome.task;

import java.util.LinkedList;

public class BoundedJobStack<T> implements JobStack<T> {
    private LinkedList<T> items = new LinkedList<T>();
    private int capacity;
    
    public BoundedJobStack(int n) {
        capacity = n;
    }

    @Override
    public synchronized void push(T t) {
        if (!items.contains(t)) {
            items.addFirst(t);
            // A capacity of zero or less means no bound; with capacity 3, a fourth push evicts the
            // oldest item at the back.
            if (capacity > 0 && capacity < items.size()) {
                // pop old job
                items.removeLast();
            }
        }
    }

    @Override
    public synchronized T pop() {
        return items.isEmpty() ? null : items.removeFirst();
    }

    @Override
    public synchronized void remove(T t) {
        // jobs are already taken off the stack by pop()
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }
}
