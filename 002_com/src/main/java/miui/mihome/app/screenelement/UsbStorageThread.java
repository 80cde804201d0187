/*
 * Thread that turns USB mass storage on or off through the owner's storage manager, then reports
 * state 2 after enabling or 1 after disabling.
 */
package miui.mihome.app.screenelement;

class UsbStorageThread extends Thread {
    final UsbHost owner;
    final boolean enable;

    UsbStorageThread(UsbHost owner, boolean enable) {
        this.owner = owner;
        this.enable = enable;
    }

    @Override
    public void run() {
        if (enable) {
            owner.mStorageManager.enableUsbMassStorage();
        } else {
            owner.mStorageManager.disableUsbMassStorage();
        }

        owner.updateState(enable ? 2 : 1);
    }
}
