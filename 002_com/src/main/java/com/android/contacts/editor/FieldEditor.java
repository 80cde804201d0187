/*
 * Contract for a view that edits one contact data field: it is bound to a data kind, its values
 * delta and the owning entity delta, and it can report whether it is empty, validate, clear,
 * toggle editing and react to changes.
 */
package com.android.contacts.editor;

import com.android.contacts.model.DataKind;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityDelta$ValuesDelta;

public abstract interface FieldEditor {

    public void bindFieldEditor(DataKind dataKind, EntityDelta$ValuesDelta valuesDelta, EntityDelta entityDelta, boolean readOnly, RawIdMap rawIdMap);

    public boolean isEmpty();

    public void onFieldChanged();

    public abstract void validateField();
    public abstract void setFieldValue(EmailFragment emailFragment);

    public abstract void setEditable(boolean editable);

    public void clearField();
}
