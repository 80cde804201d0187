package selterix.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.miui.selterix.R;
import com.miui.sync.calllog.CalllogSyncService;
import com.miui.sync.contacts.OriginContactsSyncService;
import com.xiaomi.mms.utils.ImportMmsSmsService;

/**
 * Runs when the bar animation to 100% ends. It advances the stage 0→1→2→3, and at stage 3 hands
 * over to the launcher.
 */
class ImportAnimationListener extends AnimatorListenerAdapter {
    
    final ImportGuideView view;

    ImportAnimationListener(ImportGuideView importGuideView) {
        view = importGuideView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(view.progress == 100){
            // move on to the next import stage
            switch(view.importModel){
            case 0: 
                view.importModel = 1;
                view.titleText.setText(R.string.selterix_guide_import_title_calllog);
                view.subtitleText.setText(R.string.selterix_guide_import_subtitle_calllog);
                
                // Resetting progress to -1 lets the new stage accept 0 again. Otherwise the 100
                // left from the previous stage would block every value.
                view.progressBar.setProgress(0);
                view.progress = -1;
                // If the checked service is not importing, the stage jumps straight to 100. Its
                // animation end then advances again, so idle stages are skipped in a chain.
                if(!OriginContactsSyncService.isImporting(view.getContext())){
                    view.updateProgress(100);
                }else{
                    view.updateProgress(0);
                }
                break;
            
            case 1: 
                view.importModel = 2;
                view.titleText.setText(R.string.selterix_guide_import_title_message);
                view.subtitleText.setText(R.string.selterix_guide_import_subtitle_message);
                
                view.progressBar.setProgress(0);
                view.progress = -1;
                if(!CalllogSyncService.isImporting(view.getContext())){
                    view.updateProgress(100);
                }else{
                    view.updateProgress(0);
                }
                break;
            
            case 2: 
                view.importModel = 3;
                view.titleText.setText(R.string.selterix_guide_import_title_finish);
                view.subtitleText.setVisibility(View.INVISIBLE);
                
                view.progressBar.setProgress(0);
                view.progress = -1;
                if(!ImportMmsSmsService.isImporting(view.getContext())){
                    view.updateProgress(100);
                }else{
                    view.updateProgress(0);
                }
                break;
                
            case 3: 
                // The launcher may already have been started early by updateProgress.
                if(!view.launched)
                    view.mMainActivity.finishLaunch();
                // Stops listening for progress broadcasts and cancels the timeout.
                view.unregister();
                break;
            }
        }
    }
}
