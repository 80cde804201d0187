/*
 * Callbacks a purchase flow reports to: step changes, a result bundle, an error code and message,
 * or cancellation.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.os.Bundle;

public interface PurchaseCallback {
    void onPurchaseStep(PurchaseManager$PurchaseStep step, String currentResourceName);
    void onPurchaseResult(Bundle results);
    void onPurchaseError(int code, String message);
    void onPurchaseCancel();
}
