package miui.mihome.resourcebrowser.model;

import java.util.ArrayList;

/** One page of a longer list, which knows whether it is the first or the last page. */
public class PagingList<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1;
    private boolean mFirst;
    private boolean mLast;

    public boolean isFirst() {
        return this.mFirst;
    }

    public boolean isLast() {
        return this.mLast;
    }

    public void setLast(boolean last) {
        this.mLast = last;
    }
}
