/*
 * Job container that JobWorker pushes to, pops from and removes finished jobs through.
 */
package miui.mihome.task;

public interface JobStack<T> {
    public void push(T t);
    public T pop();
    public void remove(T t);
    public boolean isEmpty();
}
