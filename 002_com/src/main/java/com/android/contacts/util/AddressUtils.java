package com.android.contacts.util;

import android.content.Intent;
import android.net.Uri;

/** Opens a postal address of a contact on the map. */
public class AddressUtils {
    private AddressUtils() {
    }

    /** A view intent for the map app that searches the address. */
    public static Intent createMapIntent(CharSequence address) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(String.valueOf(address))));
    }
}
