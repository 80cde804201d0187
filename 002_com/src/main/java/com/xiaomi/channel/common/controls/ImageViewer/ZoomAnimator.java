/*
 * Runs one frame of a linear zoom animation on the viewer's handler and reposts itself until the
 * duration has passed. Each frame derives the scale from elapsed wall-clock time, so slow frames
 * do not stretch the animation. The last frame lands exactly on the target scale and then asks the
 * viewer to load the full image.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

class ZoomAnimator
        implements Runnable
{
    final float mDuration;
    final float mPivotX;
    final float mPivotY;
    final float mScalePerMs;
    final long startTime;
    final float oldScale;
    final ZoomableImageView mViewer;

    ZoomAnimator(ZoomableImageView viewer, float duration, long startTime, float oldScale, float scalePerMs, float pivotX, float pivotY)
    {
        this.mViewer = viewer;
        this.mDuration = duration;
        this.startTime = startTime;
        this.oldScale = oldScale;
        this.mScalePerMs = scalePerMs;
        this.mPivotX = pivotX;
        this.mPivotY = pivotY;
    }

    @Override
    public void run()
    {
        long now = System.currentTimeMillis();
        float elapsed = Math.min(this.mDuration, (float)(now - this.startTime));
        // Example: oldScale 1, mScalePerMs 0.01 and mDuration 300 give 2.5 at 150 ms and 4 at or
        // after 300 ms.
        float scale = this.oldScale + this.mScalePerMs * elapsed;
        this.mViewer.zoomTo(scale, this.mPivotX, this.mPivotY);
        if (elapsed < this.mDuration){
            this.mViewer.mHandler.post(this);}
        else
            this.mViewer.loadFullImage();
    }
}
