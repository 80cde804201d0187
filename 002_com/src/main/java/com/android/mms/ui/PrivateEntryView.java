/*
 * A custom view that draws only its top clipHeight pixels. It paints a background tint that fades
 * in once that height passes 100, plus a bitmap centered horizontally.
 */
package com.android.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class PrivateEntryView extends View {

  private Bitmap mBitmap;
  private int clipHeight;
  private int red;
  private int green;
  private int blue;

  public PrivateEntryView(Context context) {
    super(context);
  }
  
  public PrivateEntryView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PrivateEntryView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setClipHeight(int height) {
    if(clipHeight != height) {
      clipHeight = height;
      invalidate();
    }
  }

  @Override
  public void setBackgroundColor(int color) {
    // Keeps only the red, green and blue parts and does not pass the color to the base View;
    // onDraw derives the alpha from clipHeight.
    red = Color.red(color);
    green = Color.green(color);
    blue = Color.blue(color);
  }

  public void setBitmapResource(int resId) {
      mBitmap = BitmapFactory.decodeResource(getResources(), resId);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    canvas.clipRect(0, 0, getWidth(), clipHeight);
    if(clipHeight > 100) {
      // Alpha rises linearly from 0 at clipHeight 100 to 255 at full height. For example, a height
      // of 300 with clipHeight 200 gives 255 * 100 / 200 = 127.
      canvas.drawARGB((int)(255 * ((float)(clipHeight - 100) / (getHeight() - 100))), red, green, blue);
    }
    if(mBitmap != null) { 
      // The bitmap's top edge sits at 32% of the vertical space it leaves free. For example, a
      // 100-pixel bitmap in a 300-pixel view gives 0.32 * 200 = 64.
      canvas.drawBitmap(mBitmap, (getWidth() - mBitmap.getWidth()) / 2, (getHeight() - mBitmap.getHeight()) * 0.32f, null);
    }
    canvas.restore();
  }

}
