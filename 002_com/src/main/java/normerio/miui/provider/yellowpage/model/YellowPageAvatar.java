/*
 * An avatar image whose inherited URL field holds a lookup value chosen by the avatar format. A
 * phone number or a yid is resolved through a query on the yellow-page photo provider, and for the
 * NAME formats the stored value is used as is. getName performs and caches that resolution, and
 * getUrl calls it first, then builds and caches a photo or thumbnail URL from the resolved name.
 * Keys and equality take the avatar format into account as well as the lookup value.
 */
package normerio.miui.provider.yellowpage.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import normerio.miui.provider.yellowpage.YellowPagePhoto;
import normerio.miui.provider.yellowpage.util.AvatarUrlUtils;
import normerio.miui.util.ImageNameUtils;

public class YellowPageAvatar extends Image {

    public enum YellowPageAvatarFormat {
        PHOTO_NUMBER,
        THUMBNAIL_NUMBER,
        PHOTO_YID,
        THUMBNAIL_YID,
        PHOTO_NAME,
        THUMBNAIL_NAME,
        ;
    }
    
    private Context mContext;

    /**
     * This avatar format is separate from the base image format, which stays JPG because only the
     * one-argument super constructor is used.
     */
    private YellowPageAvatarFormat format2;
    
    private String name;
    private String url;
    
    public YellowPageAvatar(Context context, String url,
            YellowPageAvatarFormat descriptor) {
        super(url);
        this.mContext = context;
        this.format2 = descriptor;
        
    }
    
    /*build url*/
    public String getUrl() {
        
        if (TextUtils.isEmpty(url)) {
            // This call is made for its side effect of filling name. The URL is built from that
            // raw resolved value, not from the shortened name this call returns.
            getName();
            if (format2 == YellowPageAvatarFormat.PHOTO_YID 
                    || format2 == YellowPageAvatarFormat.PHOTO_NUMBER 
                    || format2 == YellowPageAvatarFormat.PHOTO_NAME) {
                url = AvatarUrlUtils.getPhotoUrl(mContext, name);
            } else {
                url = AvatarUrlUtils.getThumbnailUrl(mContext, name);
            }
        }
        
        return url;
    }
    
    @Override
    public boolean equals(Object obj) {
        
        if (obj == this) {
            return true;
        } else if (obj instanceof YellowPageAvatar) {
            // Adding the format check keeps the inherited URL-only hashCode valid, since equal
            // avatars still share mUrl.
            return (((YellowPageAvatar) obj).format2 == this.format2) && TextUtils.equals(((Image) obj).mUrl, this.mUrl);
        }
        
        return false;
    }
    
    public String getName() {
        
        // A failed lookup leaves name null, and isEmpty treats null as empty, so the query runs
        // again on the next call.
        if (TextUtils.isEmpty(name)) {
            if (format2 == YellowPageAvatarFormat.THUMBNAIL_NUMBER 
                    || format2 == YellowPageAvatarFormat.PHOTO_NUMBER) {
                name = queryImageUrl(mContext, this.mUrl, format2);
            } else if (format2 == YellowPageAvatarFormat.PHOTO_YID 
                    || format2 == YellowPageAvatarFormat.THUMBNAIL_YID) {
                name = queryImageUrlByYid(mContext, this.mUrl, format2);
            } else {
                name = mUrl;
            }
        }
        
        return ImageNameUtils.nameFromUrl(name);
    }
    
    private static String queryImageUrl(Context context, String number,
            YellowPageAvatarFormat format) {
        String url = null;
        // Only PHOTO_NUMBER reads photo_url; every other format passed here reads thumbnail_url.
        String urlColumn = format == YellowPageAvatarFormat.PHOTO_NUMBER ? "photo_url" : "thumbnail_url";
        // The number is appended to the provider URI path. The first column of the first row is
        // the result, and null comes back when the cursor is null or has no rows.
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(YellowPagePhoto.CONTENT_URI, number), new String[] {
            urlColumn},
                null, null, null);     
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    url = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }      
        return url;
        
    }
    
    private static String queryImageUrlByYid(Context context, String yid,
            YellowPageAvatarFormat format) {
        String url = null;
        String urlColumn = format == YellowPageAvatarFormat.PHOTO_YID ? "photo_url" : "thumbnail_url";
        // Unlike the number lookup, the yid goes into a selection argument against the base URI.
        Cursor cursor = context.getContentResolver().query(YellowPagePhoto.CONTENT_URI, new String[] {
            urlColumn},
                "yid = ?", new String[] {String.valueOf(yid)}, null);     
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    url = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        
        return url;
        
    }
    
    @Override
    public String getKey() {
        if (mKey == null) {
            /* keys shorter than three characters get a prefix */
            String number = mUrl;
            // For example, lookup value 12 becomes 0_12, giving key 0_12_THUMBNAIL_NUMBER, while
            // 12345 with PHOTO_YID gives 12345_PHOTO_YID.
            if (mUrl.length()<3) {
            	number = "0_"+mUrl;
            }
            mKey = number + "_" + format2.name();
        }
        return mKey;
    }
}
