/*
 * Maps each SmartGroup.QueryType ordinal to a case number: QUERY_COMPANY 1, QUERY_LOACTION 2,
 * QUERY_FREQUENCY 3 and every other constant 0. The array is sized from values(), and each
 * assignment catches NoSuchFieldError, so a constant missing at run time leaves its slot at 0.
 */
package com.android.contacts.group;

class QueryTypeSwitchMap {
    static final int[] $SwitchMap$com$android$contacts$group$SmartGroup$QueryType = new int[SmartGroup.QueryType.values().length];

    static {
        try {
            $SwitchMap$com$android$contacts$group$SmartGroup$QueryType[SmartGroup.QueryType.QUERY_COMPANY.ordinal()] = 1;
        } catch (NoSuchFieldError error) {
        }

        try {
            $SwitchMap$com$android$contacts$group$SmartGroup$QueryType[SmartGroup.QueryType.QUERY_LOACTION.ordinal()] = 2;
        } catch (NoSuchFieldError error) {
        }

        try {
            $SwitchMap$com$android$contacts$group$SmartGroup$QueryType[SmartGroup.QueryType.QUERY_FREQUENCY.ordinal()] = 3;
        } catch (NoSuchFieldError error) {
        }
    }
}
