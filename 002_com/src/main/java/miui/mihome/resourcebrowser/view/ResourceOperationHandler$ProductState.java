package miui.mihome.resourcebrowser.view;

/** What the store says about the signed-in user and a resource's product. */
public enum ResourceOperationHandler$ProductState {
    HAS_BOUGHT,
    NOT_BOUGHT,
    UNKOWN_PRODUCT,
    UNKOWN_USER,
    ABNORMAL_ACCOUNT,
    UNKOWN_EXCEPTION
}
