/*
 * Draws a horizontal progress bar whose fill and indeterminate frames are cut through a mask
 * image. Horizontal mode turns on only when the styled attributes supply a progress drawable at
 * construction. On a layout change, onLayout measures the content area and calls
 * updateProgressDrawables. That method turns the progress and mask drawables into bitmaps of that
 * size, cuts the progress bitmap through the mask, and hands a masked copy of the indeterminate
 * animation to the base class. In determinate mode, onDraw first lets the base class paint, then
 * draws the cut bitmap clipped to a width in proportion to the progress. The setters only swap
 * stored drawables and request a redraw, so new drawables are cut on the next changed layout.
 */
package com.android.providers.downloads.miuiframework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.RemoteViews;

import com.miui.selterix.R;

@RemoteViews.RemoteView
public class ProgressBar
  extends android.widget.ProgressBar
{
  /**
   * Source drawable for the determinate fill. Being non-null at construction is what enables
   * horizontal mode.
   */
  private Drawable mProgressBar;
  private Drawable mProgressIndeterminate;
  /**
   * Mask whose alpha decides which pixels of the fill and of each indeterminate frame are kept.
   */
  private Drawable mProgressMask;
  /**
   * This view owns the bitmaps in these two fields and recycles each one before replacing it in
   * updateProgressDrawables.
   */
  private Bitmap mProgressBarBitmap;
  private Bitmap mProgressMaskBitmap;
  /**
   * Set only in the constructors, so a bar built without a progress drawable never takes any of
   * the masked paths.
   */
  private boolean mIsHorizontal = false;
  /**
   * Masked copy handed to the base class. When it differs from mProgressIndeterminate, its frames
   * were built here and updateProgressDrawables recycles them.
   */
  private Drawable mCuttedProgressIndeterminate;
  /**
   * Fill cut through the mask at content size, mRealWidth by mRealHeight. drawProgress draws it.
   */
  private Bitmap mCuttedProgressBarBitmap;
  /**
   * Content size, meaning the view size minus padding. It stays 0 until the first changed layout,
   * which blocks both drawing and bitmap building.
   */
  private int mRealWidth;
  private int mRealHeight;
  /**
   * Created once and reused on every draw.
   */
  private Rect mClipRect;
  
  public ProgressBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // Index 0 of this styleable is read as the progress drawable and index 1 as the mask.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MiuiProgressBar, defStyle, 0);
    
    this.mProgressBar = a.getDrawable(0);
    this.mProgressMask = a.getDrawable(1);
    // Picks up the indeterminate drawable the super constructor already set from the style.
    this.mProgressIndeterminate = getIndeterminateDrawable();
    if (this.mProgressBar != null) {
      this.mIsHorizontal = true;
    }
    a.recycle();
  }
  
  public ProgressBar(Context context)
  {
    this(context, null);
  }
  
  public ProgressBar(Context context, AttributeSet attrs)
  {
    // Falls back to the platform progressBarStyle theme attribute as the default style.
    this(context, attrs, android.R.attr.progressBarStyle);
  }
  
  public ProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
  {
    // Same setup as the three-argument constructor, but with an explicit default style resource.
    super(context, attrs, defStyle, defStyleRes);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MiuiProgressBar, defStyle, defStyleRes);
    
    this.mProgressBar = a.getDrawable(0);
    this.mProgressMask = a.getDrawable(1);
    this.mProgressIndeterminate = getIndeterminateDrawable();
    if (this.mProgressBar != null) {
      this.mIsHorizontal = true;
    }
    a.recycle();
  }
  
  public void setProgressDrawable(Drawable d)
  {
    // The base class always receives the drawable. The stored fill changes only in horizontal
    // mode, and the cut bitmap drawn on screen is rebuilt only on the next changed layout.
    super.setProgressDrawable(d);
    if ((this.mIsHorizontal) && (d != null) && (this.mProgressBar != d))
    {
      this.mProgressBar = d;
      postInvalidate();
    }
  }
  
  public void setIndeterminateDrawable(Drawable d)
  {
    super.setIndeterminateDrawable(d);
    if ((this.mIsHorizontal) && (d != null) && (this.mProgressIndeterminate != d))
    {
      this.mProgressIndeterminate = d;
      postInvalidate();
    }
  }
  
  public void setBgDrawable(Drawable bgDrawable)
  {
    // The background becomes the base class's progress drawable. super.onDraw paints it before
    // drawProgress lays the masked fill over it.
    if ((this.mIsHorizontal) && (bgDrawable != null) && (getBackground() != bgDrawable))
    {
      super.setProgressDrawable(bgDrawable);
      postInvalidate();
    }
  }
  
  public void setProgressMaskDrawable(Drawable maskDrawable)
  {
    if ((this.mIsHorizontal) && (maskDrawable != null) && (this.mProgressMask != maskDrawable))
    {
      this.mProgressMask = maskDrawable;
      postInvalidate();
    }
  }
  
  @RemotableViewMethod
  public synchronized void setProgress(int progress)
  {
    // postInvalidate may be called from any thread. The clip width is read from getProgress at
    // draw time.
    super.setProgress(progress);
    if (this.mIsHorizontal) {
      postInvalidate();
    }
  }
  
  protected synchronized void onDraw(Canvas canvas)
  {
    // The base class paints first, so the masked fill ends up on top.
    super.onDraw(canvas);
    if (this.mIsHorizontal) {
      drawProgress(canvas);
    }
  }
  
  private void drawProgress(Canvas canvas)
  {
    // Skipped in indeterminate mode, where the base class animates the masked frames, and skipped
    // before the first sized layout.
    if ((this.mRealWidth > 0) && (this.mRealHeight > 0) && (!isIndeterminate()) && (this.mCuttedProgressBarBitmap != null))
    {
      Rect r = getClipRect();
      canvas.clipRect(r);
      // Drawn at the padding offset so that its origin lines up with the clip rectangle's left and
      // top.
      canvas.drawBitmap(this.mCuttedProgressBarBitmap, this.mPaddingLeft, this.mPaddingTop, null);
    }
  }
  
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // Layouts that keep the same bounds reuse the existing bitmaps.
    if ((this.mIsHorizontal) && (changed))
    {
      // For example, a width of 200 with 10 padding on each side gives 180.
      this.mRealWidth = (getWidth() - this.mPaddingLeft - this.mPaddingRight);
      this.mRealHeight = (getHeight() - this.mPaddingTop - this.mPaddingBottom);
      updateProgressDrawables();
    }
  }
  
  // Clip area covering the part of the bar that matches the current progress.
  private Rect getClipRect()
  {
    // Left, top and bottom follow the current padding and size; right follows the progress.
    if (this.mClipRect == null)
    {
      this.mClipRect = new Rect();
    }
    this.mClipRect.left = this.mPaddingLeft;
    this.mClipRect.top = this.mPaddingTop;
    this.mClipRect.bottom = (getHeight() - this.mPaddingBottom);
    long realProgressWidth = 0L;
    if (getMax() > 0) {
      // Multiplies as long to avoid int overflow. For progress 30, max 120 and width 180:
      // 30*180/120 = 45, so right is paddingLeft+45. A max of 0 or less leaves the width at 0 and
      // skips the division.
      realProgressWidth = (long) getProgress() * this.mRealWidth / getMax();
    }
    this.mClipRect.right = (this.mClipRect.left + (int)realProgressWidth);
    
    return this.mClipRect;
  }
  
  private void updateProgressDrawables()
  {
    // Bitmaps cannot be created with a zero or negative size.
    if ((this.mRealWidth > 0) && (this.mRealHeight > 0))
    {
      if (this.mProgressBarBitmap != null) {
        this.mProgressBarBitmap.recycle();
      }
      this.mProgressBarBitmap = drawable2Bitmap(this.mProgressBar);
      if (this.mProgressMaskBitmap != null) {
        this.mProgressMaskBitmap.recycle();
      }
      this.mProgressMaskBitmap = drawable2Bitmap(this.mProgressMask);
      // The view is hidden while the old cut frames are recycled. Its earlier visibility is restored
      // once the base class holds the new drawable.
      int visibility = getVisibility();
      // When tileify returned the original drawable unchanged, the two references are equal and
      // nothing is recycled.
      if ((this.mCuttedProgressIndeterminate != null) && (this.mCuttedProgressIndeterminate != this.mProgressIndeterminate))
      {
        setVisibility(INVISIBLE);
        recycleIndeterminate(this.mCuttedProgressIndeterminate);
      }
      // Cuts from the uncut original every time, so frames are never masked twice. Calling super
      // bypasses this class's override, which would otherwise overwrite mProgressIndeterminate
      // with the cut copy.
      this.mCuttedProgressIndeterminate = tileifyIndeterminateMiui(this.mProgressIndeterminate);
      super.setIndeterminateDrawable(this.mCuttedProgressIndeterminate);
      setVisibility(visibility);
      
      if (this.mCuttedProgressBarBitmap != null) {
        this.mCuttedProgressBarBitmap.recycle();
      }
      // Result is content-sized. A null progress bitmap yields a fully transparent result, and a
      // null mask leaves the fill uncut.
      this.mCuttedProgressBarBitmap = cutBitmapWithMask(this.mProgressBarBitmap, this.mProgressMaskBitmap);
    }
  }
  
  private Bitmap drawable2Bitmap(Drawable d)
  {
    Bitmap srcBitmap = null;
    // Only bitmap and nine-patch drawables are converted; any other type gives null. A nine-patch
    // is stretched to the content size, while a copy of a BitmapDrawable's bitmap is returned at its
    // native size.
    if ((d instanceof BitmapDrawable))
    {
      BitmapDrawable bd = (BitmapDrawable)d;
      Bitmap own = bd.getBitmap();
      if (own != null) {
        srcBitmap = own.copy(own.getConfig(), false);
      }
    }
    else if ((d instanceof NinePatchDrawable))
    {
      // A nine-patch is stretched to exactly the content size, so it fits the later cut without
      // cropping.
      srcBitmap = Bitmap.createBitmap(this.mRealWidth, this.mRealHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(srcBitmap);
      d.setBounds(0, 0, this.mRealWidth, this.mRealHeight);
      d.draw(canvas);
    }
    return srcBitmap;
  }
  
  private Bitmap cutDrawableWithMask(Drawable d, Bitmap maskBitmap)
  {
    // Callers must pass a BitmapDrawable. tileifyIndeterminateMiui checks the type before calling.
    BitmapDrawable bd = (BitmapDrawable)d;
    Bitmap srcBitmap = bd.getBitmap();
    
    return cutBitmapWithMask(srcBitmap, maskBitmap);
  }
  
  private Bitmap cutBitmapWithMask(Bitmap srcBitmap, Bitmap maskBitmap)
  {
    // The source is drawn at the top-left of a content-sized canvas, so larger sources are cropped
    // and smaller ones leave transparent space.
    Bitmap resultBitmap = Bitmap.createBitmap(this.mRealWidth, this.mRealHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(resultBitmap);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
    if (srcBitmap != null) {
      canvas.drawBitmap(srcBitmap, 0.0F, 0.0F, null);
    }
    if (maskBitmap != null)
    {
      // Keep only the source pixels covered by the mask.
      Paint paint = new Paint();
      // DST_IN keeps what is already on the canvas and scales it by the mask's alpha.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      canvas.drawBitmap(maskBitmap, 0.0F, 0.0F, paint);
    }
    return resultBitmap;
  }
  
  private void recycleIndeterminate(Drawable d)
  {
    // Other drawable types are left alone. Once its bitmap frames are recycled, the animation
    // cannot be drawn again.
    if ((d instanceof AnimationDrawable))
    {
      AnimationDrawable animDrawable = (AnimationDrawable)d;
      for (int i = 0; i < animDrawable.getNumberOfFrames(); i++)
      {
        Drawable frameDrawable = animDrawable.getFrame(i);
        if ((frameDrawable instanceof BitmapDrawable)) {
          ((BitmapDrawable)frameDrawable).getBitmap().recycle();
        }
      }
    }
  }
  
  // Builds a copy of the indeterminate animation with every bitmap frame cut by the progress mask.
  public Drawable tileifyIndeterminateMiui(Drawable indeterminateDrawable)
  {
    // Returns the input unchanged unless there is a mask, the size is known and the drawable is an
    // AnimationDrawable.
    if ((this.mProgressMask != null) && (this.mRealWidth > 0) && (this.mRealHeight > 0) && ((indeterminateDrawable instanceof AnimationDrawable)))
    {
      AnimationDrawable animDrawable = (AnimationDrawable)indeterminateDrawable;
      int frameCount = animDrawable.getNumberOfFrames();
      
      AnimationDrawable tiledDrawable = new AnimationDrawable();
      tiledDrawable.setOneShot(animDrawable.isOneShot());
      for (int i = 0; i < frameCount; i++)
      {
        Drawable frameDrawable = animDrawable.getFrame(i);
        // Frames that are not bitmaps are left out, so the copy can have fewer frames. Each kept
        // frame keeps its own duration.
        if ((frameDrawable instanceof BitmapDrawable))
        {
          // 10000 is the top of a drawable's level range, so the frame is drawn in full.
          frameDrawable.setLevel(10000);
          int duration = animDrawable.getDuration(i);
          Bitmap bitmap = cutDrawableWithMask(frameDrawable, this.mProgressMaskBitmap);
          tiledDrawable.addFrame(new BitmapDrawable(bitmap), duration);
        }
      }
      tiledDrawable.setLevel(10000);
      // Bounds match the content area that the cut frames were sized to.
      tiledDrawable.setBounds(0, 0, this.mRealWidth, this.mRealHeight);
      indeterminateDrawable = tiledDrawable;
    }
    return indeterminateDrawable;
  }
}
