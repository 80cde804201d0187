/*
 * Read-only List view over the owning ResultSet's mList; get and size delegate to it, and
 * AbstractList makes add, set and remove throw UnsupportedOperationException.
 */
package miui.mihome.t9;

import java.util.AbstractList;

class ResultListView extends AbstractList<MatchResult> {
    final ResultSet mOwner;

    ResultListView(ResultSet resultSet) {
        this.mOwner = resultSet;
    }

    @Override
    public MatchResult get(int location) {
        return (MatchResult) this.mOwner.mList.get(location);
    }

    @Override
    public int size() {
        return this.mOwner.mList.size();
    }
}
