/*
 * Wraps a job's runnable as a FutureTask and, once it ends normally, by exception or by
 * cancellation, reports the job and its result to the loader.
 */
package miui.mihome.resourcebrowser.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

class JobFuture extends FutureTask<Void>{
    final AsyncImageLoader scheduler;
    final ResourceJobRunner jobInfo;

    JobFuture(AsyncImageLoader scheduler, Runnable runnable, Void result,
            ResourceJobRunner jobInfo) {
        super(runnable, result);
        this.scheduler = scheduler;
        this.jobInfo = jobInfo;
    }

    @Override
    protected void done(){
        try{
            get();
        }catch(InterruptedException e){
            // Assume we've been cancelled
        }catch(CancellationException e){
        }catch(Exception e){
            e.printStackTrace();
        }

        scheduler.sendJobFinishMsg(jobInfo.job, jobInfo.result);
    }
}
