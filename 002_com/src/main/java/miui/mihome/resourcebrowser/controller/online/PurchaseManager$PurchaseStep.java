package miui.mihome.resourcebrowser.controller.online;

/** The step a running purchase is at. */
public enum PurchaseManager$PurchaseStep {
    GETTING_ORDER,
    WAITING_PAYMENT,
    VERIFYING_PAYMENT
}
