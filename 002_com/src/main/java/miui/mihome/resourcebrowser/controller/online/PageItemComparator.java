package miui.mihome.resourcebrowser.controller.online;

import java.util.Comparator;

import miui.mihome.resourcebrowser.model.PageItem;

/** Orders page items by index. */
class PageItemComparator implements Comparator<PageItem> {
    @Override
    public int compare(PageItem lhs, PageItem rhs) {
        return Integer.compare(lhs.getIndex(), rhs.getIndex());
    }
}
