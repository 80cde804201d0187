/*
 * Keeps one shared list of activities in the order they were added; exit() empties it from the
 * oldest entry, finishing each non-null one, and removeActivity drops a single entry.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static ActivityStack instance;

    private List<Activity> mActivities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Each pass removes index 0 first, so the loop ends once the list is empty.
     */
    public void exit() {
        while (mActivities != null && !mActivities.isEmpty()) {
            Activity activity = mActivities.remove(0);
            if (activity != null) {
                activity.finish();
            }
        }
    }

}
