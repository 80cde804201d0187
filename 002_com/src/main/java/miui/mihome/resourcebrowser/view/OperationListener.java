package miui.mihome.resourcebrowser.view;

/** The actions that a resource's detail screen offers. */
public interface OperationListener {
    void onApplyEventPerformed();

    void onBuyEventPerformed();

    void onShareEventPerformed();

    void onExchangeEventPerformed();

    void onTrialEventPerformed();

    void onPickEventPerformed();

    void onDownloadEventPerformed();

    void onUpdateEventPerformed();

    void onCommentEventPerformed();
}
