/*
 * Shows the new-version dialog and switches it among four states: update info, downloading, failed
 * and done. Each state is set by toggling visibility on the same layouts. onCreate first reads the
 * intent extras and creates versionInfo, then binds the views and picks a starting state from
 * from_where. Last, it starts a background thread that runs updateLogRunnable. When the service's
 * notification opened the activity, the logs passed in the extras are saved through
 * VersionCheckUtil before anything is shown. showDownloading, showDone and refreshUpdateInfo are
 * package-visible, so other classes in this package can drive the state changes.
 */
package com.miui.mihome.versioncheck;

import com.miui.selterix.R;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import normerio.miui.widget.ProgressBar;

public class GrayVersionCheckerActivity extends Activity {
	/**
	 * Created in readIntentExtras, so any method that uses it may only run after that call.
	 */
	VersionCheckUtil versionInfo;
	String fromWhere;
	private String updateLog;
	private String additionalLog;
	
	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	private TextView originalSizeText;
	private TextView sizeText;
	private ImageView badgeImage;
	private LinearLayout progressLayout;
	private TextView descriptionText;
	private TextView hintText;
	private TextView ignoreButton;
	private TextView laterButton;
	private TextView actionButton;
	private ProgressBar progressBar;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.version_checker_dialog);
        // This order is required: initViews reads versionInfo and fromWhere, which
        // readIntentExtras sets. The loader thread starts only after the views are bound.
        readIntentExtras();
        initViews();
        new Thread(null, updateLogRunnable, "ShowUpdateLogThread").start();
    }
	
	private void readIntentExtras(){
		// The service sets this to its own simple class name, and isGrayVersionCheckerService
		// later tests it.
		fromWhere = getIntent().getStringExtra("from_where");
		updateLog = getIntent().getStringExtra("version_update_log");
		additionalLog = getIntent().getStringExtra("version_additional_log");
		versionInfo = new VersionCheckUtil();
		// Upgrade info is saved only when the service's notification launched the activity.
		if(versionInfo.isGrayVersionCheckerService(fromWhere)){
			versionInfo.saveUpgradeInfo(getApplicationContext(), updateLog, additionalLog);
		}
	}
	
	private void initViews(){
		topLayout = (RelativeLayout)findViewById(R.id.relative_layout1);
		bottomLayout = (RelativeLayout)findViewById(R.id.relative_layout2);
		originalSizeText = (TextView)findViewById(R.id.text3);
		sizeText = (TextView)findViewById(R.id.text2);
		badgeImage = (ImageView)findViewById(R.id.badge);
		progressLayout = (LinearLayout)findViewById(R.id.linear_layout1);
		descriptionText = (TextView)findViewById(R.id.text4);
		hintText = (TextView)findViewById(R.id.click_me);
		ignoreButton = (TextView)findViewById(R.id.skip);
		laterButton = (TextView)findViewById(R.id.later);
		actionButton = (TextView)findViewById(R.id.start_update);
		progressBar = (ProgressBar)findViewById(R.id.progress);
		// If fromWhere matches neither source, no state is applied and the layout keeps its XML
		// defaults.
		if(versionInfo.isGrayVersionCheckerService(fromWhere)){
			showUpdateInfo(fromWhere);
        } else if(versionInfo.isLauncherPreferenceActivity(fromWhere)){
        	showDownloading();
        }
		laterButton.setOnClickListener(new LaterClickListener(this));
		actionButton.setOnClickListener(new DownloadClickListener(this));
	}
	
	final void showDownloading(){
		progressLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		actionButton.setText(R.string.downloading);
	}
	
	/**
	 * Treats size as bytes and shows megabytes to one decimal, so 1572864 becomes "1.5M".
	 * String.format uses the default locale, so the decimal separator can be a comma.
	 */
	private String formatSize(int size){
		return String.format("%.1f", (float)size/ (1024 * 1024))+"M";
	}
	
	private void showUpdateInfo(String fromWhere){
		progressLayout.setVisibility(View.GONE);
		topLayout.setVisibility(View.VISIBLE);
		// With a patch, the smaller promoted size is highlighted and the full original size is
		// shown struck through beside it.
		if(versionInfo.getVersionInfo().usePatch){
			badgeImage.setVisibility(View.VISIBLE);
			String size = formatSize(versionInfo.getVersionInfo().promotedSize);
			sizeText.setText(size);
			sizeText.setTextColor(getResources().getColor(R.color.promoted_size));
			originalSizeText.setVisibility(View.VISIBLE);
			String customizedSize = formatSize(versionInfo.getVersionInfo().originalSize);
			originalSizeText.setText(customizedSize);
			Paint paint = originalSizeText.getPaint();
			// OR-ing the flag adds the strike-through and keeps the paint's existing flags.
			paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			badgeImage.setVisibility(View.INVISIBLE);		
			// An original size of zero is treated as nothing to show, so the size text is hidden.
			if (versionInfo.getVersionInfo().originalSize != 0) {
				String size = formatSize(versionInfo.getVersionInfo().originalSize);
				sizeText.setText(size);
				sizeText.setTextColor(getResources().getColor(R.color.original_size));
			} else {
				sizeText.setVisibility(View.INVISIBLE);
			}
			originalSizeText.setVisibility(View.INVISIBLE);
		}
		hintText.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		hintText.setOnClickListener(new DetailClickListener(this));
		// The ignore button appears only for the service's notification path.
		if(versionInfo.isGrayVersionCheckerService(fromWhere)){
			ignoreButton.setVisibility(View.VISIBLE);
			ignoreButton.setOnClickListener(new IgnoreClickListener(this));
		}
    }
	
	/**
	 * Same layout as downloading, except the progress bar is hidden and the action button offers a
	 * retry.
	 */
	private void showFailed(){
		progressLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		actionButton.setText(R.string.retry);
	}
	
	final void showDone(){
		progressLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		actionButton.setText(R.string.update_now);
	}
	
	/**
	 * hasUpgrade decides the state. On success the info view is rebuilt and the description filled
	 * in; otherwise the failed state is shown.
	 */
	final void refreshUpdateInfo(){
		if(versionInfo.hasUpgrade(this.getApplicationContext())) {
			showUpdateInfo(fromWhere);
			descriptionText.setText(versionInfo.getVersionInfo().updateDescription);         
		} else {
			showFailed();
        }
	}
	
	/**
	 * Built during construction, before onCreate, with a reference to this activity; onCreate runs
	 * it on its own thread.
	 */
	Runnable updateLogRunnable = new UpdateLogLoader(this);
}
