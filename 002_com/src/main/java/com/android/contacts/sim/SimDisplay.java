/*
 * Declares the SIM display operations that DualSimDisplay, NoOpSimDisplay and SimDisplayProxy
 * implement; DualSimDisplay answers labels and ids from values cached by init.
 */
package com.android.contacts.sim;

import android.content.Context;
import android.widget.ImageView;

public abstract class SimDisplay {

    public abstract void init(Context context);

    public abstract String getSimLabel(Context context, int slotId);

    public abstract String getSimShortLabel(Context context, int slotId);

    public abstract void setSimIcon(Context context, int simId, int callType, ImageView view);

    public abstract long getSimId(int slotId);
}
