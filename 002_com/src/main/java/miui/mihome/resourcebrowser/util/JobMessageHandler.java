/*
 * Runs loader callbacks on the given looper's thread. Message what 0 triggers scheduling, and
 * every other message delivers a finished job.
 */
package miui.mihome.resourcebrowser.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

class JobMessageHandler extends Handler{
    final AsyncImageLoader scheduler;

    JobMessageHandler(AsyncImageLoader scheduler, Looper looper) {
        super(looper);
        this.scheduler = scheduler;
    }

    @Override
    public void handleMessage(Message msg){
        if(msg.what == 0){
            scheduler.handleJobScheduleMsg();
        }else{
            // obj must be a Pair of the target and its BitmapResult, or these casts throw.
            ResourceTarget job = (ResourceTarget)((Pair<?, ?>)msg.obj).first;
            BitmapResult result = (BitmapResult)((Pair<?, ?>)msg.obj).second; 
            scheduler.handleJobFinishMsg(job, result);
        }
    }
}
