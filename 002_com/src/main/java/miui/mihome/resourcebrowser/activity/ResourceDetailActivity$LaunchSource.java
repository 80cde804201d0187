package miui.mihome.resourcebrowser.activity;

/**
 * How a detail screen was opened: from a resource list of the app, from a local VIEW URI
 * ("ViewLocalResource://view.local.resource#<local id>", as ResourceTrial and ThemeUpdateNotifier
 * send it), or from an online URI (scheme "theme").
 */
public enum ResourceDetailActivity$LaunchSource {
    FROM_LIST,
    FROM_EXTERNAL_LOCAL_URI,
    FROM_EXTERNAL_ONLINE_URI,
    FROM_EXCHANGE_ACTION
}
