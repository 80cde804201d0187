package selterix.preload;

import android.content.Intent;
import android.os.Binder;

/**
 * A Binder, so it can serve as the activity token. id is the class name it is stored under in
 * PreloadService.
 */
class PreloadToken extends Binder {
    
    final String id;
    Intent intent;

    PreloadToken(String id, Intent intent) {
        super();
        this.id = id;
        this.intent = intent;
    }
    
}
