/*
 * Lists the operations a message compose screen offers: adding drawable, file, media and text
 * attachments, removing parts, and toggling send, preview and audio state. It also inherits from
 * Resettable.
 */
package com.android.mms.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public interface ComposeView extends Resettable {
    void addDrawableAttachment(String name, Drawable drawable);

    /**
     * This is the only method here declared to throw, since adding an attachment from a Uri can
     * raise IOException.
     */
    void addFileAttachment(String name, Uri uri) throws IOException;

    void addMediaAttachment(Uri uri, String type, Map<String, ?> extras);

    void addTextPart(String name, String text);

    void clearAttachments();

    void removeImage();

    void removeSlideshow();

    void removeSubject();

    void removeVideo();

    void setAudioVisible(boolean visible);

    void setMessageSize(int size);

    void setPreviewEnabled(boolean enabled);

    void setSendEnabled(boolean enabled);

    void setSlideDuration(int duration);

    void setSubject(String subject);

    void startAudio();
}
