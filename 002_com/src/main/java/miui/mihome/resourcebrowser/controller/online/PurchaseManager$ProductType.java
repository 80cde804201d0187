package miui.mihome.resourcebrowser.controller.online;

/** What a purchase buys: a pack of resources, or an exchange code for one. */
public enum PurchaseManager$ProductType {
    PACK,
    EXCHANGE_CODE
}
