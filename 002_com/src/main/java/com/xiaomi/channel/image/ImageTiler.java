package com.xiaomi.channel.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Shows a bitmap larger than a view can draw in one piece (the renderer's texture limit): cut
 * into tiles of at most maxTile pixels a side, drawn side by side.
 */
public final class ImageTiler {
    private ImageTiler() {
    }

    public static Drawable createTiledDrawable(Resources res, Bitmap bitmap, int maxTile) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() <= maxTile && bitmap.getHeight() <= maxTile) {
            return new BitmapDrawable(res, bitmap);
        }
        return new TiledDrawable(bitmap, maxTile);
    }

    private static class TiledDrawable extends Drawable {
        private final Bitmap[][] tiles;
        private final int width;
        private final int height;
        private final int tile;

        TiledDrawable(Bitmap bitmap, int tile) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            this.tile = tile;
            int cols = (width + tile - 1) / tile;
            int rows = (height + tile - 1) / tile;
            tiles = new Bitmap[rows][cols];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    tiles[r][c] = Bitmap.createBitmap(bitmap, c * tile, r * tile,
                            Math.min(tile, width - c * tile), Math.min(tile, height - r * tile));
                }
            }
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
            for (int r = 0; r < tiles.length; r++) {
                for (int c = 0; c < tiles[r].length; c++) {
                    canvas.drawBitmap(tiles[r][c], c * tile, r * tile, null);
                }
            }
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
