/*
 * Maps a tab position to the host's tab callbacks, which serve as the Stretchable for that page; a
 * null position yields null instead of being unboxed.
 */
package miui.v5.bridge;

import miui.v5.util.Factory;
import miui.v5.widget.Stretchable;

class ViewFactory implements Factory<Stretchable, Integer> {
    final MiuiTabActivity host;

    ViewFactory(MiuiTabActivity miuiTabActivity) {
        this.host = miuiTabActivity;
    }

    @Override
    public Stretchable create(Integer num) {
        if (num == null) {
            return null;
        }
        return this.host.getTabCallbacks(num.intValue());
    }
}
