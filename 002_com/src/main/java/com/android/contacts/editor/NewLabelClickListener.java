/*
 * Applies a custom label typed in the label dialog to a field. It stores a valid type that accepts
 * custom text together with the label in the field's values, then rebuilds the label and value
 * views and reports the change.
 */
package com.android.contacts.editor;

import android.content.DialogInterface;

import ixtavex.android.widget.EditText;

import com.android.contacts.ContactsUtils;
import com.android.contacts.model.EditType;
import com.android.contacts.model.EditTypeHelper;

import java.util.List;

class NewLabelClickListener implements DialogInterface.OnClickListener {
    final EditText editText;
    final KindEditorPresenter presenter;

    NewLabelClickListener(KindEditorPresenter presenter, EditText editText) {
        this.presenter = presenter;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String label = this.editText.getText().toString().trim();
        // A label that fails ContactsUtils.isGraphic after trimming leaves the field unchanged.
        if (ContactsUtils.isGraphic(label)) {
            // selectedType is cleared first. If no valid type has a custom column, it stays null
            // and no values are written.
            this.presenter.selectedType = null;
            // Pick the first type that accepts a custom label.
            for (EditType field : (List<EditType>) EditTypeHelper.getValidTypes(this.presenter.state, this.presenter.kind, null)) {
                if (field.customColumn != null) {
                    this.presenter.selectedType = field;
                    break;
                }
            }
            if (this.presenter.selectedType != null) {
                // Both values are written before the rebuild calls, so the label and value views
                // are rebuilt from the new type and label.
                this.presenter.values.put(this.presenter.kind.typeColumn, this.presenter.selectedType.rawValue);
                this.presenter.values.put(this.presenter.selectedType.customColumn, label);
                this.presenter.rebuildLabel();
                this.presenter.rebuildValues();
                this.presenter.onFieldChanged();
            }
        }
    }
}
