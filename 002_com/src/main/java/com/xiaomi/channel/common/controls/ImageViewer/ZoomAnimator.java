package com.xiaomi.channel.common.controls.ImageViewer;

/**
 * Steps the zoom linearly from oldScale at mScalePerMs, reposting itself until mDuration ms have
 * passed.
 */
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

    ZoomAnimator(ZoomableImageView paramImageViewer, float paramFloat1, long paramLong, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5)
    {
        this.mViewer = paramImageViewer;
        this.mDuration = paramFloat1;
        this.startTime = paramLong;
        this.oldScale = paramFloat2;
        this.mScalePerMs = paramFloat3;
        this.mPivotX = paramFloat4;
        this.mPivotY = paramFloat5;
    }

    @Override
    public void run()
    {
        long now = System.currentTimeMillis();
        // Elapsed time is clamped to the duration, so the last step lands on the target. From 1 at
        // about 0.0067 per ms, 300 ms gives 3.
        float elapsed = Math.min(this.mDuration, (float)(now - this.startTime));
        float scale = this.oldScale + this.mScalePerMs * elapsed;
        this.mViewer.zoomTo(scale, this.mPivotX, this.mPivotY);
        // Reposts without delay until the duration is reached, then loads the full image.
        if (elapsed < this.mDuration){
            this.mViewer.mHandler.post(this);}
        else
            this.mViewer.loadFullImage();
    }
}
