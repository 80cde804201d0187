/*
 * Describes an image by its URL and format, defaulting to JPG, plus an optional processor applied
 * to decoded bitmaps. getName passes the URL through CoderUtils.encodeSHA. Equality and hashing
 * use only the URL, while getKey combines URL and format. So two images that are equal under
 * equals can still have different keys.
 */
package normerio.miui.provider.yellowpage.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ming.annotation.MiuiLiteHook;

import normerio.miui.util.CoderUtils;

public class Image {
    private ImageProcessor mImageProcesser;

    private ImageFormat mFormat;

    public static enum ImageFormat {
        JPG, PNG
    }

    public static interface ImageProcessor {
        Bitmap processImage(Bitmap originImage);
    }

    public  int mDefaultResId = 0;  // 图像默认的id

    protected String mUrl;

    protected String mKey = null;

    public Image(String url) {
        mUrl = url;
        mFormat = ImageFormat.JPG;
    }

    public Image(String url, ImageFormat format) {
        mUrl = url;
        mFormat = format;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getName() {
        return CoderUtils.encodeSHA(mUrl);
    }

    public ImageFormat getFormat() {
        return mFormat;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Image) {
            Image i = (Image)o;
            // Only the URL is compared, so JPG and PNG images of the same URL are equal;
            // TextUtils.equals also treats two null URLs as equal.
            return TextUtils.equals(i.mUrl, mUrl);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A null URL hashes to 0, consistent with equals treating two null URLs as equal.
        return mUrl == null ? 0 : mUrl.hashCode();
    }

    @Override
    public String toString(){
        return " Image url is:"+mUrl;
    }

    /**
     * 图片后期处理
     */
    public Bitmap proccessImage(Bitmap originImage) {
        // Without a processor the input bitmap is returned unchanged.
        return mImageProcesser != null ? mImageProcesser.processImage(originImage) : originImage;
    }

    public void setImageProcessor(ImageProcessor imageProcessor) {
        mImageProcesser = imageProcessor;
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    public ImageProcessor getImageProcessor() {
        return mImageProcesser;
    }

    /**
     * 获取唯一的key
     */
    public String getKey() {
        if (mKey == null) {
            // The key is built once and cached, e.g. url "a" with PNG gives "a_PNG".
            mKey = mUrl + "_" + mFormat.toString();
        }
        return mKey;
    }
}
