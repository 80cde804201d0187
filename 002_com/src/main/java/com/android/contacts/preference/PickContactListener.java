/*
 * Starts a multi-contact pick for one SIM slot when the dialog button is pressed. The slot goes
 * into the intent under simHelper's preference key, and SIM contacts are excluded. The request
 * code is 0 for simSubId1 and 1 for any other slot, which lets the fragment's onActivityResult
 * tell which SIM the picked contacts belong to.
 */
package com.android.contacts.preference;

import android.content.DialogInterface;
import android.content.Intent;

 class PickContactListener implements android.content.DialogInterface.OnClickListener {
    final ImportAndExportFragment fragment;
    final int slotId;
    PickContactListener(ImportAndExportFragment f, int id) {
        fragment = f;
        slotId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent i = new Intent("android.intent.action.PICK");

        i.addCategory("android.intent.category.DEFAULT");
        i.setType("vnd.android.cursor.dir/contact_multiple");
        i.putExtra(ImportAndExportFragment.simHelper.getPreferenceKey(), slotId);
        i.addCategory("android.intent.category.DEFAULT");
        i.putExtra("com.android.contacts.extra.EXCLUDE_SIM_CONTACT", true);
        fragment.startActivityForResult(i, slotId == ImportAndExportFragment.simSubId1 ? 0 : 1);
    }
}
