package miui.v5.widget;

import android.view.View;

import miui.util.AbstractLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies new view lists for the stretch effect's pool; onAcquire empties the list it is given.
 */
final class ListPoolMaker extends AbstractLoader<List<View>> {
    @Override
    public List<View> fetch() {
        return new ArrayList<View>();
    }

    @Override
    public void onAcquire(final List<View> object) {
        object.clear();
    }
}
