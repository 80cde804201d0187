package com.android.contacts.detail;

/**
 * Separator item in the detail list.
 */
class SeparatorItem extends DetailItem {
    /**
     * Holds no data; only the type value 1 given to DetailItem sets it apart.
     */
    SeparatorItem() {
        super(1);
    }
}
