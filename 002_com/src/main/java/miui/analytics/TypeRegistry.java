/*
 * List-backed registry mapping string tags to classes, which create instantiates reflectively
 * through their no-argument constructors.
 */
package miui.analytics;

import java.util.ArrayList;
import java.util.Iterator;

public class TypeRegistry<T> {
    private ArrayList registeredEntries = new ArrayList();

    public T create(String tag) {
        T ret = null;
        Iterator iterator = this.registeredEntries.iterator();
        while (iterator.hasNext()) {
            RegistryEntry entry = (RegistryEntry) iterator.next();
            // The scan continues past a match, but register refuses duplicate tags, so at most one
            // entry matches; an unknown tag returns null.
            if (entry.mTag.equals(tag)) {
                try {
                    // An instantiation failure is printed and leaves ret null instead of throwing.
                    ret = (T) entry.type.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return ret;
    }

    public boolean register(Class<? extends T> clazz, String tag) {
        Iterator iterator = this.registeredEntries.iterator();
        while (iterator.hasNext()) {
            // A tag already present is rejected with false and the first class is kept; otherwise
            // add returns true.
            if (tag.equals(((RegistryEntry) iterator.next()).mTag)) {
                return false;
            }
        }
        return this.registeredEntries.add(new RegistryEntry(this, clazz, tag));
    }
}
