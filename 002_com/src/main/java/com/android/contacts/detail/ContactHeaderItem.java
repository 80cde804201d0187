package com.android.contacts.detail;

/**
 * The first row of the contact detail list: the contact's photo, name, company and star.
 */
class ContactHeaderItem extends DetailItem {

    ContactHeaderItem() {
        super(DetailAdapter.VIEW_TYPE_HEADER);
    }
}
