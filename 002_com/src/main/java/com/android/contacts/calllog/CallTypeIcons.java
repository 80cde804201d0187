/*
 * Loads call-type drawables (incoming, outgoing, missed, voicemail), a new-contact icon and an
 * icon margin from the given context's resources once per construction, and exposes them as final
 * fields for reuse.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.miui.selterix.R;

class CallTypeIcons {
    public final Drawable incomingIcon;
    public final int iconMargin;
    public final Drawable missedIcon;
    public final Drawable newContactIcon;
    public final Drawable outgoingIcon;
    public final Drawable voicemailIcon;

    public CallTypeIcons(Context context) {
        Resources resources = context.getResources();
        this.incomingIcon = resources.getDrawable(R.drawable.ic_call_incoming_holo_dark);
        this.outgoingIcon = resources.getDrawable(R.drawable.ic_call_outgoing_holo_dark);
        this.missedIcon = resources.getDrawable(R.drawable.ic_call_missed_holo_dark);
        this.voicemailIcon = resources.getDrawable(R.drawable.ic_call_voicemail_holo_dark);
        this.newContactIcon = resources.getDrawable(R.drawable.dialer_ic_call_log_header_newcontact);
        // getDimensionPixelSize converts the dimension to whole pixels, so the margin can be used
        // directly in layout code.
        this.iconMargin = resources.getDimensionPixelSize(R.dimen.call_log_icon_margin);
    }
}
