package miui.mihome.resourcebrowser.activity;

/** Where the online detail scrolls to once its content is laid out. */
public enum ScrollMode {
    DELAY_SCROLL_TO_PREVIEW,
    DELAY_SCROLL_TO_HEAD
}
