package miui.mihome.resourcebrowser.controller.online;

import java.util.Comparator;

import miui.mihome.resourcebrowser.model.LocalPageItem;

/** Orders local page items by index. */
class LocalPageItemComparator implements Comparator<LocalPageItem> {
    @Override
    public int compare(LocalPageItem lhs, LocalPageItem rhs) {
        return Integer.compare(lhs.index, rhs.index);
    }
}
