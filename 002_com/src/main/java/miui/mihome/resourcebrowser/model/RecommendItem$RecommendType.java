package miui.mihome.resourcebrowser.model;

/** What a recommend opens: one resource, a pack, a page of lists, a web link; else UNKNOWN. */
public enum RecommendItem$RecommendType {
    SINGLE, PACK, PAGE, LINK, UNKNOWN
}
