/*
 * Background task that prepares a copy of the static wallpaper on the drag layer. When no live
 * wallpaper is set and a drawable is available, it records the wallpaper's size and draws it with
 * filtering into a new RGB_565 bitmap. That bitmap is rescaled to the screen height whenever the
 * heights differ, keeping the original width. The results are written to the drag layer's fields
 * from the worker thread, and no result is handed to onPostExecute.
 */
package com.android.launcher2;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import com.xiaomi.common.library.utils.WallpaperUtils;

class WallpaperLoadTask extends AsyncTask<Void, Void, Void>
{
    final DragLayer dragLayer;

    WallpaperLoadTask(DragLayer dragLayer)
    {
        super();
        this.dragLayer = dragLayer;
    }

    protected Void doInBackground(Void params[])
    {
    	
    	// 是否动态壁纸
        if(WallpaperManager.getInstance(dragLayer.getContext()).getWallpaperInfo() == null)
        {
        	//获取静态壁纸Drawable
            Drawable drawable = WallpaperUtils.getDrawable(WallpaperManager.getInstance(dragLayer.getContext()));
            //返回的可以为NULL
            if(drawable != null)
            {
            	// 截取Drawable的位图
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                
                // 记录位图的宽度和高度
                dragLayer.bitmapWidth = bitmap.getWidth();
                // The cast requires WallpaperUtils to return a BitmapDrawable; any other drawable
                // type throws ClassCastException.
                dragLayer.bitmapHeight = bitmap.getHeight();
                
                // 创建一个与壁纸等宽高的位图
                dragLayer.wallpaperBitmap = Bitmap.createBitmap(dragLayer.bitmapWidth, dragLayer.bitmapHeight, android.graphics.Bitmap.Config.RGB_565);
                
                // 设置密度，从资源中取
                dragLayer.wallpaperBitmap.setDensity(dragLayer.getResources().getDisplayMetrics().densityDpi);
                // 设置画布
                Canvas canvas = new Canvas();
                // The copy uses RGB_565, which stores 2 bytes per pixel and no alpha, half the
                // memory of ARGB_8888.
                canvas.setBitmap(dragLayer.wallpaperBitmap);
                 
                Paint paint = new Paint();
                // 设置过滤
                paint.setFilterBitmap(true);
                // 将壁纸位图画到新创建的位图上
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                // 如果位图高度与屏幕高度不一致则缩放到屏幕高度
                if(dragLayer.wallpaperBitmap.getHeight() != dragLayer.getResources().getDisplayMetrics().heightPixels)
                    dragLayer.wallpaperBitmap = Bitmap.createScaledBitmap(dragLayer.wallpaperBitmap, dragLayer.bitmapWidth, dragLayer.getResources().getDisplayMetrics().heightPixels, true);
            }
        }
        // Rescale example: a 1440x1280 wallpaper on a screen 1920 pixels high becomes 1440x1920,
        // while bitmapWidth and bitmapHeight keep the original 1440 and 1280.
        return null;
    }
}
