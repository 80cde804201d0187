/*
 * Shows a full-screen feedback form as an overlay view that is inflated by fromXml, which loads a
 * saved draft report or creates a new one. On attach the form flips open from a gadget icon or
 * simply focuses the description field. Submitting saves the report and runs PackageFeedbackTask,
 * which calls packageFeedback on a worker thread to zip the draft directory, and optionally the
 * log directory, then submitFeedbackImediately, which hands the zip path to a background service.
 * Every exit goes through startExit, which keeps the draft unless it was already packaged, then
 * closes by dismissing a dialog, by a reverse flip or by plain removal. The static m_IsShowing
 * flag stops fromXml from inflating a second form while one is attached.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.launcher2.Launcher;
import com.android.launcher2.Launcher$OnExitLayerListener;
import com.android.launcher2.LauncherAboutActivity;
import com.android.launcher2.AppUtils;
import com.miui.bugreport.util.SummaryReader;
import com.miui.bugreport.util.BugReportUtils;
import com.miui.bugreport.service.MiHomeFeedbackBackgroundService;
import com.miui.home.prefs.CrashReporter;
import com.miui.home.prefs.UserPreferenceManager;
import com.xiaomi.common.library.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import ming.util.VersionManager;

public class UserSuggestionDetail extends FrameLayout implements
        OnClickListener, Launcher$OnExitLayerListener {

    /**
     * Assigned by packageFeedback only after the .zip exists; once non-null, startExit stops
     * saving the draft and submitFeedbackImediately sends this path.
     */
    File mPackagedFeedbackFile;

    /**
     * 100 * 1024 = 102400 bytes, the same threshold PackageFeedbackTask compares against inline.
     */
    private static final long MAX_UPLOAD_SIZE_FOR_2G_3G = 100 * 1024;

    /**
     * Alpha of the black backdrop drawn in dispatchDraw: (int) (255 * 0.6) = 153.
     */
    private static final float BACKGROUND_ALPHA = 0.6f;

    /**
     * Static, so shared by all instances: set true on attach, false on detach, and read by fromXml
     * to refuse a second form.
     */
    private static Boolean m_IsShowing = false;

    private SummaryReader mReport;

    /**
     * Drives FlickEditTextBox; runAnimateCount counts its ticks from 0 to 3 and is then reset to
     * 0.
     */
    Timer mEdittextFlickTimer = null;
    int runAnimateCount = 0;

    private boolean mDiscardReport;
	/**
	 * Source view for the flip animations; null selects the no-animation path in
	 * onAttachedToWindow and plain exit in startExit.
	 */
	static SoftReference<View> mGagetIcon;
	protected static final int DURATION_FLIP_ANIM = 400;

	/**
	 * Stored by setStatus; startCloseAnimation acts only when the status is STATUS_OPENED.
	 */
	protected static int STATUS_UNINITIALIZED = 0;
	protected static int STATUS_OPENING = 1;
	protected static int STATUS_OPENED = 2;
	protected static int STATUS_CLOSING = 3;
	protected static int STATUS_CLOSED = 4;
	Activity mActivity;
	InputMethodManager imm;
	int mStatus = STATUS_UNINITIALIZED;

    /**
     * Caches the input method manager for showing and hiding the keyboard; mType is the value
     * passed to SummaryReader.create.
     */
    public UserSuggestionDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
        mType = 7;
    }

	private CheckBox mCheckBox;

    private LinearLayout mContentLayout;

    EditText mDescription;
    private EditText mContact;

	private Button mBtnClose;
	private Button mBtnSubmit;
	
	private int mType;

    /**
     * Must run after inflation and before attach, since onAttachedToWindow and startExit use
     * mContentLayout, mDescription and mReport set here.
     */
    private void updateInfo(Activity activity) {
    	mActivity = activity;
    	
        mBtnClose = (Button)this.findViewById(R.id.btn_cancel);
        mBtnClose.setOnClickListener(this);
        
        mBtnSubmit = (Button)this.findViewById(R.id.btn_sumbit);
        mBtnSubmit.setOnClickListener(this);

        mCheckBox = (CheckBox)this.findViewById(R.id.check_islog);
        // The log-upload checkbox is offered only while Wi-Fi is connected.
        if (CrashReporter.isWifiConnected(mContext))
        	mCheckBox.setVisibility(View.VISIBLE);
        else
        	mCheckBox.setVisibility(View.GONE);

        mContentLayout = (LinearLayout)this.findViewById(R.id.dialog_layout);
        mDescription = (EditText)this.findViewById(R.id.content);
        mContact = (EditText)this.findViewById(R.id.contact);

        mDescription.setHint(R.string.pref_feedback_content_empty);

        BugReportUtils.init(mActivity);
        boolean hasLoaded = false;
        if (BugReportUtils.hasDraft()) {
            mReport = SummaryReader.getDraft(mActivity);
            if (mReport != null) {
                mDescription.setText(mReport.getDescription());
                mDescription.setSelection(mDescription.getText().length());
                mContact.setText(mReport.getContact());
                mContact.setSelection(mContact.getText().length());
                hasLoaded = true;
            }
        }
        // With no draft, or a draft that failed to load, stale draft files are cleared and a fresh
        // report is created, so mReport is non-null afterwards.
        if (!hasLoaded) {
            BugReportUtils.clearDraft();
            mReport = SummaryReader.create(mActivity, mType);
        }
        
        // Preferences fill the contact only when the draft had none; startExit writes a non-empty
        // contact back for the next form.
        if (TextUtils.isEmpty(mContact.getText())) {
			String contact = UserPreferenceManager.getUsContactInfoKey(mActivity);
			mContact.setText(contact);
		}
    }

    /**
     * Returns null while another form is attached, so callers must handle null. The icon is stored
     * statically before inflation so onAttachedToWindow can see it.
     */
    public static UserSuggestionDetail fromXml(Activity context,
            ViewGroup root, View v) {
        UserSuggestionDetail detailView = null;
        if (!m_IsShowing) {
			if (v != null) {
				mGagetIcon = new SoftReference<View>(v);				
			}
			else{
				mGagetIcon = null;
			}
            detailView = (UserSuggestionDetail) LayoutInflater.from(context)
                    .inflate(R.layout.common_feedback, root, false);
            detailView.updateInfo(context);
        }
        return detailView;
    }

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Caught before the input method sees them, so Back closes the whole form, saving the
		// draft, rather than only hiding the keyboard.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				|| event.getKeyCode() == KeyEvent.KEYCODE_MENU
				|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			startExit();
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // A press outside the content card closes the form; returning true keeps touches from
        // reaching views underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && !AppUtils.isEventInView(mContentLayout, ev)) {
            startExit();
        }
        return true;
    }

    final void exit() {
        deleteDrawableResource();
        // Keyboard hiding and removal happen only while attached; removal triggers
        // onDetachedFromWindow, which clears m_IsShowing and unregisters the launcher listener.
        if (getWindowToken() != null) {
			hideSoftInput();
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
        }
    }

    @Override
    public boolean onExitLayer() {
        // Called through the listener registered in onAttachedToWindow.
        startExit();
        return false;
    }

    // startExit() will save current status if not sumbmit, or discard the
    // status if submitted.
    public void startExit() {
        // Once packaged, the draft files were already cleared by packageFeedback, so nothing is
        // saved again.
        if (mPackagedFeedbackFile == null && !mDiscardReport) {
        	
        	mDescription.clearFocus();
			mContact.clearFocus();
        	
            mReport.setDescription(mDescription.getText().toString());
            mReport.setContact(mContact.getText().toString());
            mReport.save();
        }
        
        if(!TextUtils.isEmpty(mReport.getContact())){
        	UserPreferenceManager.setUsContactInfoKey(mActivity,mReport.getContact());
        }
        
        // When the About screen or the launcher preferences showed the form in their dialog, it is dismissed.
        if(!LauncherAboutActivity.dismissDialog() && !com.android.launcher2.LauncherPreferenceActivity.dismissDialog()){
			// Reached when neither dialog was dismissed, i.e. the form sits in a parent view; the
			// reverse flip needs an icon and a newer platform, otherwise the view is removed at
			// once.
			if (VersionManager.isLaterThanHoneycombMR2() && mGagetIcon != null){	
				startCloseAnimation();
			}
			else{
				exit();
			}
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Paired with deleteDrawableResource in exit, so the card's background drawable is held
        // only while shown.
        setDrawableResource();
        if (mActivity instanceof Launcher){
            ((Launcher) mActivity).addOnExitLayerListener(this);
        }
        // Newer platforms with an icon flip open immediately.
        if (VersionManager.isLaterThanHoneycombMR2() && mGagetIcon != null) {
        	startOpenAnimation();
        } else if (mGagetIcon != null) {        	        	
			// Older platforms with an icon run the same flip, but posted 100 ms later through a
			// handler on the attaching thread's looper.
			new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {					
					Animation animation = new FlipAnimation(mGagetIcon.get(),
							mContentLayout, false);
					animation.setDuration(DURATION_FLIP_ANIM);
					animation
							.setAnimationListener(new Animation.AnimationListener() {
								public void onAnimationStart(Animation animation) {
									com.android.launcher2.AppUtils.disableHardwareLayer(getRootView());
									mContentLayout.setVisibility(View.VISIBLE);
								}

								public void onAnimationRepeat(Animation animation) {
								}

								public void onAnimationEnd(Animation animation) {
									com.android.launcher2.AppUtils.enableHardwareLayer(getRootView());
									setStatus(STATUS_OPENED);
									mDescription.setFocusable(true);
									mDescription.requestFocus();
									imm.showSoftInput(mDescription,
											InputMethodManager.SHOW_IMPLICIT);
								}
							});
					startAnimation(animation);
					setStatus(STATUS_OPENING);
					return false;
				}
			}).sendEmptyMessageDelayed(0, 100);					
		} else {
			// Without an icon there is no animation: the description gets focus now and the
			// keyboard is requested 100 ms later.
			mDescription.setFocusable(true);
			mDescription.setFocusableInTouchMode(true);
			mDescription.requestFocus();
			new Handler(new Handler.Callback() {

				public boolean handleMessage(Message msg) {
					imm.showSoftInput(mDescription,
							InputMethodManager.SHOW_IMPLICIT);
					return false;
				}
			}).sendEmptyMessageDelayed(0, 100);
		}        
        this.invalidate();
        // Set on every attach path; only onDetachedFromWindow resets it.
        m_IsShowing = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mActivity instanceof Launcher) {
            ((Launcher) mActivity).removeOnExitLayerListener(this);
        }
        m_IsShowing = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dims everything behind the form before the children draw on top.
        canvas.drawARGB((int) (255 * BACKGROUND_ALPHA), 0, 0, 0);
        super.dispatchDraw(canvas);
    }

    /**
     * Submit requires both fields; an empty field is flashed instead. An already-submitted report
     * only gets a duplicate toast; otherwise the report is saved and packaging starts. Close saves
     * and exits.
     */
    public void onClick(View v) {
        
        if(v == mBtnSubmit){
        	// send report
       
        	if(TextUtils.isEmpty(mDescription.getText())
    				|| TextUtils.isEmpty(mContact.getText())){
    			
    			// The description is checked first, so when both fields are empty only the
    			// description flashes.
    			EditText flickEditText;
    			if(TextUtils.isEmpty(mDescription.getText())){
    				flickEditText = mDescription;
    			}else{
    				flickEditText = mContact;
    			}
    			FlickEditTextBox(flickEditText);
    			return;
    		}else{
    			
    			if(mReport != null && mReport.isSubmitted()){
    				ToastUtil.makeToast(mActivity, R.string.pref_feedback_dup,
                            Toast.LENGTH_SHORT).show();
    			}else{
    				// The report is saved before the task starts, and packageFeedback then
    				// archives whatever the draft directory holds.
    				mReport.setDescription(mDescription.getText().toString());
                    mReport.setContact(mContact.getText().toString());
                    mReport.save();
                    preparingSubmit();
    			}
    		}
    		        
        }else if (v == mBtnClose) {
            // save current status and close.
            startExit();
        }
    }

    /**
     * Flashes a field four times: every 100 ms a tick posts to the main thread, and counts 0 and 2
     * set the warning background while counts 1 and 3 set the other resource. After count 3 the
     * counter becomes 4, exceeds 3, is reset to 0 and the timer is cancelled, so the field ends on
     * the odd-count background.
     */
    private void FlickEditTextBox(final EditText tmpEditText) {
    	
    	// Only one timer may drive runAnimateCount, so any earlier one is cancelled first.
    	if(mEdittextFlickTimer != null){
    		mEdittextFlickTimer.cancel();
    	}
    	
    	mEdittextFlickTimer = new Timer();
		TimerTask task = new TimerTask(){
			
					@Override
					public void run() {
					
						// TimerTask runs on the timer's own thread, so view changes are posted to
						// the main looper.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {							 
								tmpEditText.requestFocus();
								tmpEditText.setSelection(tmpEditText.getText().length());
								
								if(runAnimateCount % 2 == 1){
									
									tmpEditText.setBackgroundResource(2131230720);
								}else{
									
									// setBackgroundResource applies the drawable's own padding, so
									// the current padding is captured here and restored after the
									// swap.
									int bottom_padding = tmpEditText.getPaddingBottom();
									int top_padding = tmpEditText.getPaddingTop();
									int right_padding = tmpEditText.getPaddingRight();
									int left_padding = tmpEditText.getPaddingLeft();
									
									tmpEditText.setBackgroundResource(R.drawable.input_bg_warning);
									tmpEditText.setPadding(left_padding,top_padding,right_padding,bottom_padding);	
								}
								
								invalidate();
					
								runAnimateCount ++;	
								if(runAnimateCount > 3){
									runAnimateCount = 0;
									mEdittextFlickTimer.cancel();
								}
							}
						});
					}
		};
    	
		// First tick after 1 ms, then every 100 ms.
		mEdittextFlickTimer.schedule(task, 1, 100);
	}

    private void preparingSubmit() {
        // AsyncTask.execute must be called on the UI thread; onClick runs there.
        new PackageFeedbackTask(this).execute();
    }

    /**
     * The service is started only if a zip was built, but the toast and exit always happen. With
     * the zip set, startExit does not re-save the cleared draft.
     */
    final void submitFeedbackImediately() {
        if (mPackagedFeedbackFile != null) {
            Intent intent = new Intent(mActivity,
                    MiHomeFeedbackBackgroundService.class);
            intent.putExtra("service_command",
                    "submit_feedback");
            intent.putExtra("feedback_file",
                    mPackagedFeedbackFile.getAbsolutePath());

            // The flag asks the service to upload logs as well; the log archive is built by
            // packageFeedback.
            if (mCheckBox.isChecked())
            	intent.putExtra("upload_log_command", "upload_logfiles");
            mActivity.startService(intent);
        }
        ToastUtil.makeToast(mActivity, R.string.pref_feedback_sumbit_hint, 0).show(); 
        startExit();
    }

    /**
     * Runs on the worker thread from PackageFeedbackTask. The name is the timestamped name with
     * spaces turned into hyphens plus the report's hash, e.g. "a b" with hash 42 becomes "a-b-42".
     * The archive is written as .tmp and renamed, so only a fully written archive carries the .zip
     * name; on any IOException the .tmp is deleted and mPackagedFeedbackFile stays null.
     */
    final void packageFeedback() {
        if (mReport != null) {
            String fileName = BugReportUtils
                    .buildFileName(mActivity, System.currentTimeMillis());
            fileName = fileName.trim().replace(" ", "-") + "-"
                    + mReport.hashCode();
            File file = new File(BugReportUtils.getPackageDir() + File.separator
                    + fileName + ".tmp");
            File zipFile = new File(BugReportUtils.getPackageDir()
                    + File.separator + fileName + ".zip");
            boolean success = false;
            try {
            	 ArrayList<File> files = new ArrayList<File>();
                File draft = new File(BugReportUtils.getDraftDir());
                 File[] children = draft.listFiles();
                 // File.listFiles returns null when the path is not a readable directory.
                 if (children == null) {
                 throw new IOException("failed to get draft files!");
                 }
                 for (File child : children) {
                 	files.add(child);
                 }
                
                BugReportUtils.zip(files, file);
                success = file.renameTo(zipFile);
                if (!success)
                    throw new IOException("failed to rename temporary file!");
            } catch (IOException e) {
            } finally {
                if (!success)
                    file.delete();
            }
            // Draft cleanup and the .zip path assignment happen only once the archive exists,
            // which also makes startExit skip saving.
            if (success) {
                BugReportUtils.clearDraft();
                BugReportUtils.clearTempFiles();
                mPackagedFeedbackFile = zipFile;
            }
        }
        // The log archive is built separately from the report, and only when the checkbox is
        // ticked.
        if (mCheckBox.isChecked()) {
        	 File file = new File(CrashReporter.logDir + File.separator + "log.tmp");
        	 File zipFile = new File(CrashReporter.logDir + File.separator + "log.zip");
        	 // The old log.zip is removed first, so after a failure no stale archive remains.
        	 if (zipFile.exists())
        		 zipFile.delete();
        	 boolean success = false;
        	 try {
        	
        		 ArrayList<File> files = new ArrayList<File>();
        		 File log = new File(CrashReporter.logDir);
        		 File[] children = log.listFiles();
        		 if (children == null) {
        			 throw new IOException("failed to get log files!");
        		 }        		
        		 // Maps each file's absolute path to its folder path, starting with the log
        		 // directory's name, for the zip call.
        		 HashMap<String, String> entries = new HashMap<String, String>();
        		
        		 getLogFiles(files, children, log.getName(), entries);
        		
        		 BugReportUtils.zip(files, file,entries);
        		 success = file.renameTo(zipFile);
        		 if (!success)
        			 throw new IOException("failed to rename temporary file!");
        	 } catch (IOException e) {
        	 } finally {
        		 if (!success)
        			 file.delete();
        	 }
        }
    }

    /**
     * Walks the tree recursively: a child whose listFiles is null is treated as a file, and
     * anything else is descended into with its name appended. For example, logs/sub/a.txt is
     * recorded with the folder "logs/sub". An empty directory yields an empty array and
     * contributes nothing.
     */
    private void getLogFiles(ArrayList<File> files, File[] children,String name, HashMap<String, String> entries) {
		for (File child : children) {
			if (child.listFiles() == null) {				
				files.add(child);
				entries.put(child.getAbsolutePath(), name);
			} else {
				getLogFiles(files, child.listFiles(), name + File.separator + child.getName(), entries);
			}
		}
	}


    /**
     * The zip, if built, stays assigned, so the exit does not save the already-cleared draft.
     */
    final void showNetworkUnavailableDialog() {
        ToastUtil.makeToast(mActivity, R.string.pref_feedback_sumbit_hint_no_nw, 0).show(); 
        startExit();
    }

    /**
     * Goes straight to submitFeedbackImediately, the same call as the default branch in
     * PackageFeedbackTask.
     */
    final void showWlanUnavailableDialog() {
        submitFeedbackImediately();
    }

    /**
     * Only records the status; startCloseAnimation reads it.
     */
    final void setStatus(int status) {

        if (mStatus != status) {
            mStatus = status;
        }
    }

    private void setDrawableResource() {
        // setBackground is used on newer platforms and setBackgroundDrawable on older ones.
        if (VersionManager.isLaterThanJellybean()) {
            mContentLayout.setBackground(mContext.getResources().getDrawable(
                R.drawable.feedback_layout_bg));

        } else {
            mContentLayout.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.feedback_layout_bg));
        } 
    }

    private void deleteDrawableResource() {
        if (VersionManager.isLaterThanJellybean()) {
            mContentLayout.setBackground(null);

        } else {
            mContentLayout.setBackgroundDrawable(null);
        } 
    }

	/**
	 * The card is hidden until the flip starts and is made visible in onAnimationStart. Hardware
	 * layers are off during the animation and back on at its end, when the status becomes opened
	 * and the keyboard is requested 100 ms later.
	 */
	void startOpenAnimation() {
    	final Animation animation = new FlipAnimation(mGagetIcon.get(), mContentLayout, false);
		animation.setDuration(DURATION_FLIP_ANIM);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
                com.android.launcher2.AppUtils.disableHardwareLayer(getRootView());
				mContentLayout.setVisibility(View.VISIBLE);				
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				com.android.launcher2.AppUtils.enableHardwareLayer(getRootView());
				setStatus(STATUS_OPENED);
    		    mDescription.setFocusable(true);
    			mDescription.requestFocus();
    			new Handler(new Handler.Callback() {

    				public boolean handleMessage(Message msg
    						) {
    					imm.showSoftInput(mDescription,
    							InputMethodManager.SHOW_IMPLICIT);
    					return false;
    				}
    			}).sendEmptyMessageDelayed(0, 100);
				
			}
		});
		mContentLayout.setVisibility(View.INVISIBLE);
		startAnimation(animation);
		setStatus(STATUS_OPENING);
    }
    
    private void startCloseAnimation (){
    	// From any other status nothing happens, so the form stays attached; when opened, the
    	// reverse flip calls exit when it ends.
    	if (mStatus == STATUS_OPENED) {    		
			Animation animation = new FlipAnimation(mGagetIcon.get(), mContentLayout, true);
			animation.setDuration(DURATION_FLIP_ANIM);
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					setStatus(STATUS_CLOSED);
					exit();
				}
			});
			startAnimation(animation);
			setStatus(STATUS_CLOSING);
		}
    }
    
    /**
     * Called from exit only while attached, so getWindowToken is non-null there.
     */
    public void hideSoftInput(){
		if(imm != null && imm.isActive()){
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}
}
