/*
 * Starts the contacts QUICK_CONTACT action for a lookup URI, anchored at a screen rectangle. The
 * View overload turns the view's on-screen bounds into a Rect and passes it to the Rect overload,
 * which chooses task flags and sends the intent.
 */
package miui.provider;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

public final class QuickContactLauncher {

    public static void showQuickContact(Context context, View target, Uri lookupUri, int mode,
            String[] excludeMimes) {
        float applicationScale = context.getResources().getCompatibilityInfo().applicationScale;
        int[] pos = new int[2];
        target.getLocationOnScreen(pos);
        Rect rect = new Rect();
        // Scales each coordinate by the compatibility scale, then adds 0.5 before truncating to
        // round to nearest. For example, x=100 at scale 1.5 gives 150.5, which is stored as 150.
        rect.left = (int) (pos[0] * applicationScale + 0.5f);
        rect.top = (int) (pos[1] * applicationScale + 0.5f);
        rect.right = (int) ((pos[0] + target.getWidth()) * applicationScale + 0.5f);
        rect.bottom = (int) ((pos[1] + target.getHeight()) * applicationScale + 0.5f);

        showQuickContact(context, rect, lookupUri, mode, excludeMimes);
    }

    public static void showQuickContact(Context context, Rect rect, Uri lookupUri, int mode,
            String[] excludeMimes) {
        Context targetContext = context;
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper, so an Activity nested inside wrappers is still found.
        while (targetContext instanceof ContextWrapper && !(targetContext instanceof Activity)) {
            targetContext = ((ContextWrapper) targetContext).getBaseContext();
        }
        // An Activity keeps the launch in its own task. Any other context needs NEW_TASK, and
        // CLEAR_TASK is added along with it.
        final int flags = targetContext instanceof Activity ? Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        Intent intent = new Intent("com.android.contacts.action.QUICK_CONTACT").addFlags(flags);
        intent.setData(lookupUri);
        intent.setSourceBounds(rect);
        intent.putExtra("mode", mode);
        intent.putExtra("exclude_mimes", excludeMimes);
        context.startActivity(intent);
    }
}
