/*
 * Callback contract for search text changes and for submitting a query together with a filter.
 */
package com.xiaomi.market.widget;

public interface QueryListener {

    boolean onQueryTextChange(String newText);

    boolean onQuerySubmit(String query, String filter);
}
