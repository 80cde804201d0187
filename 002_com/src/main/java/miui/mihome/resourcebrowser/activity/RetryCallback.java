/*
 * Ignores the value passed in and makes the owning host reapply its filter.
 */
package miui.mihome.resourcebrowser.activity;

class RetryCallback implements ObjectCallback {

    final ResourceListHost owner;

    RetryCallback(ResourceListHost owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object parameter) {
        owner.applyFilter();
    }
}
