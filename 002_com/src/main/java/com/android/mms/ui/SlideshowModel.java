package com.android.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A received multimedia message read for showing: its parts, grouped into slides by the
 * message's SMIL layout (each par one slide, in order); parts the layout doesn't place follow as
 * a last slide, and a message without a layout shows all its parts as one slide.
 */
public class SlideshowModel {
    private static final String TAG = "SlideshowModel";

    private final Context mContext;
    private Uri mUri;
    private boolean mMultipleParts;
    final HashMap<String, AttachmentAction> partsByContentId = new HashMap<String, AttachmentAction>();
    final HashMap<String, AttachmentAction> partsByLocation = new HashMap<String, AttachmentAction>();
    final ArrayList<ItemList> parGroups = new ArrayList<ItemList>();
    private final ArrayList<AttachmentAction> attachments = new ArrayList<AttachmentAction>();

    public SlideshowModel(Context context) {
        mContext = context;
    }

    /** Reads the parts of the message at messageUri (…MmsProvider/ID). */
    public void load(Uri messageUri) {
        mUri = messageUri;
        partsByContentId.clear();
        partsByLocation.clear();
        parGroups.clear();
        attachments.clear();
        ArrayList<AttachmentAction> parts = new ArrayList<AttachmentAction>();
        String smil = null;
        Uri partsUri = Uri.withAppendedPath(messageUri, "part");
        Cursor c = messageUri == null ? null : mContext.getContentResolver().query(partsUri,
                new String[] { "_id", "ct", "text", "cid", "cl" }, null, null, "seq");
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                Uri partUri = Uri.parse("content://" + messageUri.getAuthority() + "/part/" + c.getLong(0));
                AttachmentAction part = new AttachmentAction(mContext, partUri, c.getString(1), c.getString(2), c.getString(4));
                if (part.getType() == -1) {
                    smil = c.getString(2);
                    continue;
                }
                parts.add(part);
                if (part.getType() != 0) {
                    attachments.add(part);
                }
                String cid = c.getString(3);
                if (cid != null) {
                    partsByContentId.put(cid.replaceAll("^<|>$", ""), part);
                }
                if (c.getString(4) != null) {
                    partsByLocation.put(c.getString(4), part);
                }
            }
        } finally {
            c.close();
        }
        ArrayList<AttachmentAction> remaining = parts;
        if (smil != null) {
            SlideshowSmilHandler handler = new SlideshowSmilHandler(this, parts);
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XMLReader reader = factory.newSAXParser().getXMLReader();
                reader.setContentHandler(handler);
                reader.parse(new InputSource(new StringReader(smil)));
                remaining = handler.getRemainingParts();
                mMultipleParts = handler.hasMultipleParts();
            } catch (Exception e) {
                Log.w(TAG, "unreadable layout of " + messageUri + ": " + e);
                parGroups.clear();
                remaining = parts;
            }
        }
        if (!remaining.isEmpty()) {
            ItemList rest = new ItemList();
            for (AttachmentAction part : remaining) {
                rest.add(part);
            }
            parGroups.add(rest);
        }
        if (smil == null) {
            mMultipleParts = parts.size() > 1;
        }
    }

    public Uri getUri() {
        return mUri;
    }

    /** The slides. */
    public int size() {
        return parGroups.size();
    }

    public ItemList get(int index) {
        return parGroups.get(index);
    }

    /** One slide holding one image, video, audio, card or file (and no more than one text). */
    public boolean isSingleMedia() {
        return !mMultipleParts && parGroups.size() == 1 && attachments.size() == 1;
    }

    public boolean hasAttachments() {
        return !attachments.isEmpty();
    }

    /** The index-th part that is not text, in message order. */
    public AttachmentAction getAttachmentAction(int index) {
        return index < attachments.size() ? attachments.get(index) : null;
    }
}
