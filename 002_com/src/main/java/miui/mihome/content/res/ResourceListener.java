/*
 * Callbacks for a general change and for an added or removed item identified by an int.
 */
package miui.mihome.content.res;

public interface ResourceListener {
    void onChanged();

    void onItemAdded(int i);

    void onItemRemoved(int i);
}
