/*
 * Plain holder for app list data: package names with the keyed items under each package, and
 * category labels with the keyed items under each category.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.KeyLabel;
import com.xiaomi.market.model.KeyedItem;

import java.util.ArrayList;
import java.util.HashMap;

public class AppListData {
    public ArrayList<String> packageNames = new ArrayList<>();
    public HashMap<String, ArrayList<KeyedItem>> packageItems = new HashMap<>();
    public ArrayList<KeyLabel> categories = new ArrayList<>();
    public HashMap<KeyLabel, ArrayList<KeyedItem>> categoryItems = new HashMap<>();
}
