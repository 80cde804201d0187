/*
 * Runs the storage manager's enable or disable call off the caller's thread, then reports a
 * progress code to the controller.
 */
package miui.mihome.app.screenelement;

class UsbMassStorageThread extends Thread {
    final boolean enable;
    final UsbMassStorageController controller;

    UsbMassStorageThread(UsbMassStorageController usbMassStorageController, boolean enable) {
        this.controller = usbMassStorageController;
        this.enable = enable;
    }

    @Override
    public void run() {
        if (this.enable) {
            this.controller.storageManager.enableUsbMassStorage();
        } else {
            this.controller.storageManager.disableUsbMassStorage();
        }
        // The code is written only after the storage call returns. It is 2 after enabling and 1
        // after disabling.
        this.controller.updateProgress(this.enable ? 2 : 1);
    }
}
