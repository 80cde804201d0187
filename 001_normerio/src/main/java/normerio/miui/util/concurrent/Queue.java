/*
 * Declares a generic queue contract with a capacity, an emptiness check, and removal of one
 * element or of every element a predicate accepts.
 */
package normerio.miui.util.concurrent;

public interface Queue<T> {

    /**
     * @return  true if success
     *          false otherwise
     */
    public boolean put(T t);

    public T get();

    public int getCapacity();

    public boolean isEmpty();

    public boolean remove(T t);

    public static interface Predicate<T> {
        boolean apply(T t);
    }

    public int remove(Predicate<T> predicate);

}
