/*
 * Plain holder for one hint or search request and its outcome: query text, page number, filter and
 * a result flag.
 */
package com.xiaomi.market.widget;

public class SearchRequest {
    public String query;
    public int page;
    public boolean hasResult = false;
    public String filter;
}
