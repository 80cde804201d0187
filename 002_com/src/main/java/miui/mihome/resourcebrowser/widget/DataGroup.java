package miui.mihome.resourcebrowser.widget;

import java.util.ArrayList;

/**
 * One group of an adapter's data, loaded page by page: the items, the number of the next page,
 * and whether loading has reached the first or last page.
 */
public class DataGroup<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1;
    private int page;
    private boolean reachTop;
    private boolean reachBottom;

    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public boolean isReachTop() { return reachTop; }
    public void setReachTop(boolean reachTop) { this.reachTop = reachTop; }
    public boolean isReachBottom() { return reachBottom; }
    public void setReachBottom(boolean reachBottom) { this.reachBottom = reachBottom; }
}
