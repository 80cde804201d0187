/*
 * Handles a tap on the quick-contact header by opening a fuller view of the shown contact and then
 * closing the quick-contact window at once. The intent is built from the activity's lookupUri
 * scheme. Phone numbers and email addresses go to UnknownContactActivity, or to the yellow page
 * view in yellowPageMode. Any other URI opens the contact itself with the extras gathered while
 * binding.
 */
package com.android.contacts.quickcontact;

import android.content.Intent;
import android.view.View;

import com.android.contacts.activities.UnknownContactActivity;
import com.android.contacts.ContactsUtils;

class ContactOpenClickListener
    implements View.OnClickListener
{
    final QuickContactActivity activity;

    ContactOpenClickListener(QuickContactActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        Intent intent = null;
        if ("tel".equals(activity.lookupUri.getScheme()))
        {
            if (activity.yellowPageMode)
            {
                intent = new Intent("com.miui.yellowpage.action.VIEW");

                intent.putExtra("com.miui.yellowpage.extra.yid", activity.yellowPageId);

                intent.putExtra("source", "qcb");
            }
            else {
                intent = new Intent("android.intent.action.VIEW", activity.lookupUri);
                intent.setClass(activity, UnknownContactActivity.class);
                // Passes the bare number, so tel:12345 gives 12345.
                intent.putExtra("number", activity.lookupUri.getSchemeSpecificPart());
            }
        }
        else if ("mailto".equals(activity.lookupUri.getScheme())) {
            intent = new Intent("android.intent.action.VIEW", activity.lookupUri);
            intent.setClass(activity, UnknownContactActivity.class);
            intent.putExtra("data1", activity.lookupUri.getSchemeSpecificPart());
            // The display name, if any, comes from the extra that launched the quick-contact
            // window.
            Intent intent2 = activity.getIntent();
            if (intent2 != null)
                intent.putExtra("name", intent2.getStringExtra("name"));
        }
        else
        {
            intent = new Intent("android.intent.action.VIEW", activity.lookupUri);
            intent.putExtras(activity.mExtras);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if (activity.yellowPageMode)
            activity.startActivity(intent);
        else {
            activity.startActivity(ContactsUtils.setIntentPackage(v.getContext(), intent));
        }
        // hide(false) finishes the activity without the exit animation.
        activity.hide(false);
    }
}
