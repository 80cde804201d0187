/*
 * An image identified by its URL, with an output format that defaults to JPG and an optional
 * processor applied to decoded bitmaps. Equality and hash use the URL alone, while the cache key
 * also carries the format, so two images equal by URL can still have different keys.
 */
package normerio.miui.provider.yellowpage.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import normerio.miui.util.ImageNameUtils;

public class Image {

    public enum ImageFormat {
        JPG,
        PNG,
     ;
    }

    public String getUrl() {
        return mUrl;
    }

    protected String mUrl;

    private ImageFormat format;

    private ImageProcessor processor;
    
    public int sortOrder = 0;
    
    public Image(String url) {
        this.mUrl = url;
        this.format = ImageFormat.JPG;
    }

    public Image(String url, ImageFormat format) {
        this.mUrl = url;
        this.format = format;

    }

    public String getName() {
        return ImageNameUtils.nameFromUrl(this.mUrl);
    }
    
    public boolean isValid() {
        return !TextUtils.isEmpty(this.mUrl);
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Image) {
            return TextUtils.equals(((Image) o).mUrl, this.mUrl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (this.mUrl == null ? 0 : this.mUrl.hashCode());
    }

    @Override
    public String toString() {
        return " Image url is:" + this.mUrl;
    }
    
    public Bitmap processBitmap(Bitmap bitmap) {
        // Without a processor the bitmap is returned unchanged.
        return (this.processor != null)  ? this.processor.processImage(bitmap) : bitmap;
    }
    
    public void setProcessor(ImageProcessor processor) {
        this.processor = processor;
    }
    
    
    protected String mKey = null;
    
    public String getKey() {
        
        // The key is built once and cached in mKey, which subclasses can also fill. For URL abc
        // and the default format it is abc_JPG.
        if (mKey == null) {
            mKey = this.mUrl + "_" + this.format.toString();
        }
        
        return mKey;
    }

}
