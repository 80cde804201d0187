/*
 * Tracks the battery charge level from battery-changed broadcasts and publishes it as the
 * "battery_level" number in the expression context, then asks the root to redraw.
 */
package miui.mihome.app.screenelement.data;

import android.content.Context;
import android.content.Intent;

public class BatteryVariable extends BroadcastVariable {
    private miui.mihome.app.screenelement.util.ValueTracker batteryLevel;

    public BatteryVariable(BinderEnvironment env) {
        super(env, "android.intent.action.BATTERY_CHANGED");
        this.batteryLevel = new miui.mihome.app.screenelement.util.ValueTracker("battery_level", getRoot().getContext().expressionContext);
    }

    @Override
    public void onBroadcast(Context context, Intent intent, Object obj) {
        if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
            int intExtra = intent.getIntExtra("level", -1);
            if (intExtra != -1) {
                // A missing extra (-1) is skipped above, and any level of 100 or more is stored as
                // exactly 100.
                this.batteryLevel.set(intExtra >= 100 ? 100.0d : intExtra);
                getRoot().requestUpdate();
            }
        }
    }
}
