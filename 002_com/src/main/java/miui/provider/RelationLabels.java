/*
 * Maps a relation type to its label resource by delegating to the platform Relation kind; it
 * cannot be instantiated.
 */
package miui.provider;

import android.provider.ContactsContract;

public final class RelationLabels implements TypeLabelColumns {
    private RelationLabels() {
    }

    public static final int getTypeLabelResource(int type) {
        return ContactsContract.CommonDataKinds.Relation.getTypeLabelResource(type);
    }
}
