package miui.mihome.resourcebrowser.controller.online;

/** Account values that the resource screens share. */
public interface AccountConstants {
    /** The token type of the theme store, the one LoginManager signs in for. */
    String AUTH_TOKEN_TYPE = ResourceUrls.THEME_MARKET_PACKAGE;
}
