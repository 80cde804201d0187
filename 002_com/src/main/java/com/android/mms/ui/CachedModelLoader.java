/*
 * Keeps one static Uri and MessageBody pair, so repeated requests for the same message Uri return
 * the model loaded before without calling AttachmentList.load again.
 */
package com.android.mms.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.mms.message.MessageBody;
import com.android.mms.model.AttachmentList;
import com.google.android.mms.MmsException;

// Caches the model most recently loaded for a message Uri.
class CachedModelLoader {
    
    private CachedModelLoader() {}
    
    private static Uri cachedUri;
    private static MessageBody cachedModel;
    
    public static MessageBody getCachedModel(Context context, Uri uri) {
        
        MessageBody result = cachedModel;
        
        // A different Uri replaces the cached pair. If the load fails, the old pair is kept and
        // null is returned. uri must be non-null because equals is called on it.
        if (!uri.equals(cachedUri)) {
            try {
                cachedModel = AttachmentList.load(context, uri);
                cachedUri = uri;
                result = cachedModel;
            } catch (MmsException e) {
                Log.e("ConversationBase", e.getMessage(), e);
                return null;
            }
        }
        
        return result;
    }
}
