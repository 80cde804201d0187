/*
 * Runnable that starts the service in its intent using the captured context. StartServiceReceiver
 * posts it to the UI thread with a delay.
 */
package selterix.util;

import android.content.Context;
import android.content.Intent;

class ServiceStarter implements Runnable {
    final StartServiceReceiver receiver;
    final Context context;
    final Intent intent;

    ServiceStarter(StartServiceReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.context.startService(this.intent);
    }
}
