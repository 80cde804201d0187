/*
 * Watches one content URI for changes to exactly that URI, not its descendants, through a
 * ContentChangeObserver, and removes the observer when unregistered.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

public class ContentUriElement extends RegisterableElement {
    /**
     * With a null handler, Android calls onChange on a binder thread.
     */
    private final ContentObserver mObserver = new ContentChangeObserver(this, null);
    private Uri mUri;

    public ContentUriElement(Context context, Uri uri) {
        super(context);
        this.mUri = uri;
    }

    @Override
    protected void onRegister() {
        this.mContext.getContentResolver().registerContentObserver(this.mUri, false, this.mObserver);
        // Sends one broadcast right after subscribing, so the element reacts to the current
        // content without waiting for a change.
        onBroadcast(null, null, Boolean.valueOf(true));
    }

    @Override
    protected void onUnregister() {
        this.mContext.getContentResolver().unregisterContentObserver(this.mObserver);
    }
}
