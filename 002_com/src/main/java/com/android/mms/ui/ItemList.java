/*
 * Keeps an ordered list of attachment actions and looks them up by position or by type. Type 0 is
 * treated as the text item. Types 1 to 5 take priority when picking the primary item.
 */
package com.android.mms.ui;

import java.util.ArrayList;

public class ItemList {
    private ArrayList<AttachmentAction> items = new ArrayList<>();

    public void add(AttachmentAction attachmentAction) {
        // Nulls are dropped here, which is why the lookups below can call getType without a null
        // check.
        if (attachmentAction != null) {
            this.items.add(attachmentAction);
        }
    }

    public int size() {
        return this.items.size();
    }

    public AttachmentAction get(int i) {
        // An index at or past the end returns null, but a negative index still throws from
        // ArrayList.get.
        return i < this.items.size() ? this.items.get(i) : null;
    }

    public AttachmentAction findByType(int i) {
        for (AttachmentAction attachmentAction : this.items) {
            if (attachmentAction.getType() == i) {
                return attachmentAction;
            }
        }
        return null;
    }

    public String getText() {
        // Text comes from the first item of type 0 only; with none present, the result is null.
        AttachmentAction findByType = findByType(0);
        return findByType != null ? findByType.getText() : null;
    }

    // First item of type 1 to 5; otherwise the last item of type 0, or null.
    public AttachmentAction findPrimary() {
        AttachmentAction attachmentAction = null;
        for (AttachmentAction attachmentAction2 : this.items) {
            if (attachmentAction2.getType() == 0) {
                attachmentAction = attachmentAction2;
            } else if (attachmentAction2.getType() == 3 || attachmentAction2.getType() == 2 || attachmentAction2.getType() == 1 || attachmentAction2.getType() == 4 || attachmentAction2.getType() == 5) {
                return attachmentAction2;
            }
        }
        return attachmentAction;
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }
}
