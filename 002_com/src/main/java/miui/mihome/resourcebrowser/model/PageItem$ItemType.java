package miui.mihome.resourcebrowser.model;

/** What a page item shows; parsed from the upper-cased "type" of the server's page item. */
public enum PageItem$ItemType {
    SHOPWINDOW, BUTTON, MESSAGE, TITLE, PICTURE, PURCHASE, EXCHANGE, CUSTOMIZE
}
