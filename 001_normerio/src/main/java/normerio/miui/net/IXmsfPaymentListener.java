package normerio.miui.net;

import android.os.Bundle;

/**
 * Receives payForOrder and getMiliBalance results. orderId ties each callback to its order, and
 * failures carry resultCode and errorMsg.
 */
public interface IXmsfPaymentListener {
    /**
    * This method is called when the payment succeed.
    * @param orderId is related to which the payment is executed.
    */
   void onSuccess(final String orderId, final Bundle orderInfo);
   
   /**
    * This method is called when payment failed with {@code resultCode}.
    */
   void onFailed(final String orderId, final int resultCode, final String errorMsg, final Bundle orderInfo);
}
