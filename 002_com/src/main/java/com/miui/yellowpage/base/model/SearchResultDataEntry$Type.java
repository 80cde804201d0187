package com.miui.yellowpage.base.model;

/**
 * The kinds of search result that the provider's search rows carry in their type column.
 */
public enum SearchResultDataEntry$Type {
    YELLOW_PAGE(1),
    SERVICE(2);

    private final int resultType;

    SearchResultDataEntry$Type(int resultType) {
        this.resultType = resultType;
    }

    /** The kind with that type column value, or null for an unknown one. */
    public static SearchResultDataEntry$Type fromResultType(int resultType) {
        for (SearchResultDataEntry$Type type : values()) {
            if (type.resultType == resultType) {
                return type;
            }
        }
        return null;
    }
}
