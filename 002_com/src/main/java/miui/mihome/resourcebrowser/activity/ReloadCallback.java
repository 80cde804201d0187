/*
 * Ignores the value passed in and asks the owning host to apply its filter again.
 */
package miui.mihome.resourcebrowser.activity;

class ReloadCallback implements ObjectCallback {

    final ResourceListHost owner;

    ReloadCallback(ResourceListHost owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object parameter) {
        owner.applyFilter();
    }
}
