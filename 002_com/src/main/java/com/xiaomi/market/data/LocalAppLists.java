/*
 * Plain holder for two lists and two maps of permission info, one keyed by label and one by
 * package name; every field is public and mutable.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.KeyLabel;
import com.xiaomi.market.model.PermissionInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalAppLists {
    public ArrayList<KeyLabel> packageInfos = new ArrayList<>();
    public HashMap<KeyLabel, ArrayList<PermissionInfo>> appsByInfo = new HashMap<>();
    public ArrayList<String> packageNames = new ArrayList<>();
    public HashMap<String, ArrayList<PermissionInfo>> appsByPackage = new HashMap<>();
}
