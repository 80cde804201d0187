/*
 * Maps an event type to its label resource by delegating to the platform Event kind.
 */
package miui.provider;

import android.provider.ContactsContract;

public final class EventLabels implements TypeLabelColumns {
    
    private EventLabels() {
    }

    public static int getTypeResource(Integer type) {
        return ContactsContract.CommonDataKinds.Event.getTypeResource(type);
    }
}
