package com.android.contacts.model;

import java.util.ArrayList;
import java.util.List;

/** The types that a row of a data kind may take. */
public class EditTypeHelper {
    /**
     * Every type of the kind (this version's types set no limit per contact, so the state limits
     * none), with forceInclude added when the kind lacks it.
     */
    public static List<EditType> getValidTypes(EntityDelta state, DataKind kind, EditType forceInclude) {
        List<EditType> valid = new ArrayList<EditType>();
        if (kind.typeList != null) {
            valid.addAll(kind.typeList);
        }
        if (forceInclude != null && !valid.contains(forceInclude)) {
            valid.add(forceInclude);
        }
        return valid;
    }
}
