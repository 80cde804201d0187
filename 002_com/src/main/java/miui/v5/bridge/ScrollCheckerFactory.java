/*
 * Creates the list-end scroll checker for an adapter view, keeping its package-private class
 * hidden.
 */
package miui.v5.bridge;

import android.widget.AdapterView;

public class ScrollCheckerFactory {
    public static ScrollChecker createScrollChecker(AdapterView<?> listView) {
        return new ListEndChecker(listView);
    }
}
