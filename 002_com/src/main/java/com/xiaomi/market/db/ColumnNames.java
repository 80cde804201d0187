/*
 * Holds, for each cached table, a list of its column names written as "table.column", for use as
 * query projections. MarketProvider uses downloadColumns and searchHistoryColumns directly, and
 * the positions inside each array matter wherever a cursor column is read by index.
 */
package com.xiaomi.market.db;

public interface ColumnNames {
    public static final String[] appColumns = {
        "app.app_id",
        "app.package_name",
        "app.display_name",
        "app.version_code",
        "app.version_name",
        "app.developer",
        "app.icon",
        "app.rating",
        "app.price",
        "app.size",
        "app.update_time",
        "app.description",
        "app.change_log",
        "app.developer_id",
        "app.rating_count",
        "app.web",
        "app.fitness",
        "app.category",
        "app.keyword",
        "app.screen_shot",
        "app.permission",
    };

    public static final String[] categoryColumns = {
        "category.category_id",
        "category.category_parent_id",
        "category.name",
        "category.description",
        "category.icon",
        "category.update_time",
        "category.category_enum",
    };

    /**
     * Used as the fixed projection for a query on download/<appId>, whatever projection the caller
     * passes. The list follows the table's fields, not the column order of the INSERT in
     * saveDownload.
     */
    public static final String[] downloadColumns = {
        "download.app_id",
        "download.download_id",
        "download.hash",
        
        "download.state",
        "download.install_mode",
        "download.diff_hash",
        "download.diff_size",
        "download.ref",
        "download.ref_position",
        "download.version_code",
    };

    public static final String[] recommendColumns = {
        "recommend.title",
        "recommend.description",
        "recommend.info",
        "recommend.image",
        "recommend.type",
        "recommend.item_id",
        "recommend.width_count",
        "recommend.height_count",
        "recommend.effect",
        "recommend.update_time",
        "recommend.position",
        "recommend.priority",
        "recommend.extra",
    };

    public static final String[] localColumns = {
        "local.package_name",
        "local.ignore",
    };

    /**
     * The order is relied on: saveSearchHistory reads the hit count with cursor.getInt(3), so
     * "search_history.count" must stay at index 3. Inserting a column before it would make that
     * code read the wrong value.
     */
    public static final String[] searchHistoryColumns = {
        "search_history._id",
        "search_history.query",
        "search_history.date",
        "search_history.count",
    };

    public static final String[] downloadPathColumns = {
        "download_path.app_id",
        "download_path.file_path",
        "download_path.version_code",
        "download_path.download_id",
    };

    public static final String[] updateHistoryColumns = {
        "update_history.app_id",
        "update_history.package_name",
        "update_history.display_name",
        "update_history.version_code",
        "update_history.version_name",
        "update_history.developer",
        "update_history.icon",
        "update_history.size",
        "update_history.update_time",
        "update_history.change_log",
        "update_history.developer_id",
    };
}
