package miui.mihome.resourcebrowser.activity;

/**
 * Ignores the parameter and re-runs the owner's applyFilter.
 */
class RetryCallback implements ObjectCallback {

    final OnlineResourceListActivity owner;

    RetryCallback(OnlineResourceListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object parameter) {
        owner.applyFilter();
    }
}
