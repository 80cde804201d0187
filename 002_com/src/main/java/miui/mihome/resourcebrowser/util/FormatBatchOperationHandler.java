/*
 * Drives a resource list whose clicks can preview audio and pick a resource. When not in edit mode
 * and the display type is 4, a click stops the current preview, plays the clicked item if it can
 * be previewed and the volume is not zero, and records it in the static sPickedResource when it is
 * local. In picker mode an action bar with clear and pick buttons is installed once. The
 * handle*Event methods apply a path, return a pick result and finish the activity, or start or
 * cancel a download. Entering or leaving edit mode, pausing and cleaning all stop the preview.
 */
package miui.mihome.resourcebrowser.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.BaseResourceFragment;
import miui.mihome.resourcebrowser.activity.ResourceAdapter;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

public class FormatBatchOperationHandler extends BatchResourceHandler
{
    /** 存储已经被选中的资源 */
    static Resource sPickedResource;
    //存储已经被选中的资源ID
    String mSelectResourceId = null;

    private String TAG = "AudioBatchResourceHandler";
    
    /**
     * The player's listener is wired in the constructor to the callback created by mMusicUI, so
     * playback events reach the click listener's UI state.
     */
    protected AudioPreviewPlayer mMusicPlayer = new AudioPreviewPlayer(mActivity, false);
    protected ResourceItemClickListener mMusicUI = new ResourceItemClickListener(this);
       
    private AudioManager mAudioManager;

    /**
     * The steps run in order: wire the player listener, turn on download progress listening, fetch
     * the audio service used for the volume check, then set up the picker bar.
     */
    public FormatBatchOperationHandler(BaseResourceFragment fragment, ResourceAdapter adapter,ResourceContext context){
        super(fragment,adapter,context);	
        mMusicPlayer.setListener(mMusicUI.createActionCallback());
        
        this.mListenDownloadProgress = true;
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        setupPickerTitle();
    }
    
    /**
     * Runs only in picker mode. The "picker" tag on the current custom view means the bar was
     * already set up, so a second handler for the same activity does not replace it; button1 gets
     * the clear listener and button2 the pick listener.
     */
    private void setupPickerTitle() {

    	if(mResContext.isPicker()) {
    		View customView = mActivity.getActionBar().getCustomView();
    		if(customView != null && "picker".equals(customView.getTag())) {
    			return;
    		}
    		mActivity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
    				| ActionBar.DISPLAY_HOME_AS_UP);
    		mActivity.getActionBar().setCustomView(2130903697);
    		
    		customView = mActivity.getActionBar().getCustomView();
    		customView.setTag("picker");
    		final TextView titleName = (TextView) (customView.findViewById(android.R.id.title));

    		titleName.setText(2131493868);

    		View leftButton = customView.findViewById(android.R.id.button1);
    		leftButton.setOnClickListener(new ClearPickClickListener(this));

            View rightButton = customView.findViewById(android.R.id.button2);
            rightButton.setOnClickListener(new PickClickListener(this));

    	}
 	
    }

    @Override
    public void initViewState(View view, Pair<Integer, Integer> rowAndColumn){
    	super.initViewState(view, rowAndColumn);
        mMusicUI.bindItemView(view);
    }

    @Override
    protected void enterEditMode(View lastViewClickedOn, Pair<Integer, Integer> rowAndColumn){
    	super.enterEditMode(lastViewClickedOn, rowAndColumn);
        mMusicPlayer.stop();
        mMusicUI.reset();
    }

    @Override
    public void quitEditMode(){
    	super.quitEditMode();
        mMusicPlayer.stop();
        mMusicUI.reset();
    }

    @Override
    protected void onClickEventPerformed(View view){
        // Any other case, including every click in edit mode, goes through the base handler.
        if((! isEditMode()) && mResContext.getDisplayType() == 4){
            clickMusicView(view);
        }else{
            super.onClickEventPerformed(view);
        }	
    }
	
	/**
	 * Returns true for a non-null resource when the handler is on the local resource page, or
	 * otherwise when the status resolver reports the resource as local.
	 */
	final boolean existingResource(Resource resource) {
       return (resource != null) && (mInLocalResourcePage 
            || ((new ResourceStatusResolver(resource)).getStatus().isLocal()));
    }
	
	private void clickMusicView(View view){
        boolean needHighLight = false;

        // The view's tag must be a row and column Pair, which getResource uses to find the item.
        Resource clickResource = getResource((Pair<Integer, Integer>)view.getTag());
        if(clickResource == null){
        	Log.i(TAG,"clickMusicView resource is null !!");
        	return;
        }else{
            needHighLight = mMusicPlayer.isPreviewable(clickResource);
        }
              	
        // The current preview is stopped on every click, even when the new item cannot be
        // previewed, so two previews never overlap.
        mMusicPlayer.stop();	    
        if(needHighLight){
            // Reads the volume of the activity's own volume control stream. At zero a toast is
            // shown instead of a preview nobody would hear.
            int iStreamVolume = mAudioManager.getStreamVolume(mActivity.getVolumeControlStream());
            if(iStreamVolume == 0){
                Toast.makeText(mActivity, 2131493937, Toast.LENGTH_SHORT).show();
            }else{
                mMusicPlayer.play(clickResource);
            }
        }
		
        // A resource that is not local clears the shared pick, so the pick button cannot return an
        // item that is only remote.
        if(existingResource(clickResource)){
            sPickedResource = clickResource;
        }else{
            sPickedResource = null;
        }
        // The id is recorded even when sPickedResource was just cleared.
        mSelectResourceId = getResourceId(clickResource);
		
        mMusicUI.onApplyClicked(view);
    }

    @Override
    public void onPause(){
        super.onPause();
        mMusicPlayer.stop();
    }

    @Override
    public void clean(){
        super.clean();
        mMusicPlayer.stop();
        // The static pick is cleared because it is shared by every instance and would otherwise
        // survive this handler.
        sPickedResource = null;
    }

    protected void handleApplyEvent(Resource resource){
        this.mResContext.setCurrentUsingPath(resource.getDownloadPath());
    }

    /**
     * A null resource finishes the activity with RESULT_CANCELED and no intent. Otherwise the
     * content path goes into the intent both as a string extra and as a ringtone-picker URI, under
     * RESULT_OK.
     */
    protected void handlePickEvent(Resource resource){
        Intent pickedResult = null;
        int iResult = Activity.RESULT_CANCELED;
        if(resource != null){
            pickedResult = new Intent();
            String filePath = new  ResourcePaths(resource,mResContext).getContentPath();

            pickedResult.putExtra("RESPONSE_PICKED_RESOURCE", filePath);
            //将选中的资源同时转成URI传递
            final Uri pickedUri = ResourceHelper.parseToUri(filePath);
            pickedResult.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, pickedUri);
            iResult = Activity.RESULT_OK;
        }

        mActivity.setResult(iResult, pickedResult);
        mActivity.finish();
    }

    protected void handleDownloadEvent(Resource resource){
    	Log.i(TAG, "do download event...");
        doDownloadResource(resource);
    }
    protected void handleCancelDownloadEvent(Resource resource){
		doCancelDownload(resource);
	}

    /**
     * 判断是否是系统默认资源
     */
    final boolean isDefaultRingtoneRes(Resource resource){
        // The resource must be non-null. Its local id is compared with two fixed ids.
        return "audio_default_id".equals(resource.getLocalId()) 
            || "sms_no_notifacation_id".equals(resource.getLocalId());
    }
}
