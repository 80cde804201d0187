/*
 * Holds a list of app summaries; copy returns a new holder pointing at the same list.
 */
package com.xiaomi.market.loader;

import com.xiaomi.market.data.Copyable;
import com.xiaomi.market.model.AppSummary;

import java.util.ArrayList;

public class ResultHolder implements Copyable {
    public ArrayList<AppSummary> items;

    @Override
    public Copyable copy() {
        ResultHolder data = new ResultHolder();
        data.items = items;
        return data;
    }
}
