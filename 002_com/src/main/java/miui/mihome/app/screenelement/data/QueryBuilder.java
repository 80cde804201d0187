/*
 * Chained builder that writes filter, column and sort settings straight into the CallLogEntry2
 * config it was given. Each setter returns the builder itself.
 */
package miui.mihome.app.screenelement.data;

import miui.mihome.app.screenelement.util.FilterText;

public class QueryBuilder {
    private CallLogEntry2 config;

    protected QueryBuilder(CallLogEntry2 config) {
        this.config = config;
    }

    public QueryBuilder setFilter(String filter) {
        this.config.filter = new FilterText(filter);
        return this;
    }

    public QueryBuilder setColumns(String[] columns) {
        this.config.mColumns = columns;
        return this;
    }

    public QueryBuilder setSortOrder(String sortOrder) {
        this.config.sortOrder = sortOrder;
        // Only this setter calls rebuild, so filter and column changes made after the sort order
        // is set are not rebuilt.
        this.config.rebuild();
        return this;
    }
}
