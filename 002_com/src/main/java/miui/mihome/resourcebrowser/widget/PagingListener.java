/*
 * Declares hasMore and a completion callback taking a LoadDataTask.
 */
package miui.mihome.resourcebrowser.widget;

public interface PagingListener<T> {
    boolean hasMore();

    void onTaskFinished(LoadDataTask loadDataTask);
}
