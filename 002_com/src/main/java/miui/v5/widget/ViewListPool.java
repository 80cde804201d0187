package miui.v5.widget;

import android.view.View;

import com.google.common.collect.Lists;

import java.util.List;

import miui.util.AbstractLoader;

/**
 * Supplies new empty lists; onRelease clears the list it is given.
 */
final class ViewListPool extends AbstractLoader<List<View>> {

    @Override
    public List<View> fetch() {
        return Lists.newArrayList();
    }

    @Override
    public void onRelease(final List<View> code) {
        code.clear();
    }
}
