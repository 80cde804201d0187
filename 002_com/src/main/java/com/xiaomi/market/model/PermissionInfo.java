package com.xiaomi.market.model;

/**
 * One Android permission as the market describes it: key, label and description (from KeyLabel),
 * the key of its group, its protection level, and its risk type (0 none, 1 money, 2 security,
 * 3 privacy).
 */
public class PermissionInfo extends KeyLabel {
    public String mGroup;
    public String mProtectionLevel;
    public int mRiskType;
}
