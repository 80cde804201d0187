/*
 * Caches decoded bitmaps on top of the asynchronous loader, keyed by each target's toLocalKey. The
 * getBitmap overloads only read this cache and never start a load. needDoJob lets a job through
 * only when three things hold: the base loader accepts it, its position is in the cache's scope,
 * and nothing is cached under its key. decodeBitmap reuses a bitmap reclaimed from idle cache
 * entries and stores each new result.
 */
package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;

public class CachedBitmapLoader extends AsyncImageLoader
{
    protected BitmapCache mBitmapCache;

    /**
     * createBitmapCahe is overridable and is called here, so an override runs before a subclass's
     * own field initializers.
     */
    public CachedBitmapLoader(int cacheSize) {
        mBitmapCache = createBitmapCahe(cacheSize);
    }

    public void setCurrentUseBitmapIndex(int index) {
        mBitmapCache.setCurrentUseIndex(index);
    }

    public Bitmap getBitmap(String filePath){
        return getBitmap(new ResourceTarget(filePath, null));
    }

    public Bitmap getBitmap(String filePath, int width, int height){
        ResourceTarget job = new ResourceTarget(filePath, null);
        job.cropWidth = width;
        job.cropHeight = height;
        return getBitmap(job);
    }

    public Bitmap getBitmap(ResourceTarget job){
        String targetKey = job.toLocalKey();
        return mBitmapCache.getBitmap(targetKey);
    }

    @Override
    protected boolean needDoJob(ResourceTarget job){
        if(super.needDoJob(job)){
            ResourceImageJob imageJob = (ResourceImageJob)job;

            if(mBitmapCache.inCacheScope(imageJob.position)){
                String targetKey = job.toLocalKey();
                return mBitmapCache.getBitmap(targetKey) == null;
            }
        }

        return false;
    }

    @Override
    protected BitmapResult doJob(ResourceTarget job){
        BitmapResult bitmapResult = super.doJob(job);

        if(!mBitmapCache.inCacheScope(((ResourceImageJob)job).position)){
            bitmapResult.fromCache = true;
        }

        return bitmapResult;
    }

    @Override
    protected Bitmap decodeBitmap(ResourceTarget j){
        j.bitmap = mBitmapCache.removeIdleCache(j);            
        Bitmap bitmap = super.decodeBitmap(j);

        if(bitmap != null){
            mBitmapCache.add(bitmap, j);
        }
        return bitmap;
    }

    @Override
    public void clean(boolean stopRunningJobs){
        if(!stopRunningJobs){
            throw new RuntimeException("You must set the stopRunngingJob to be true");
        }

        mBitmapCache.clean();
        super.clean(true);
    }

    protected BitmapCache createBitmapCahe(int cacheSize){
        return new BitmapCache(this, cacheSize);
    }
}
