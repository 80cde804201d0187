/*
 * An IntentService that checks for a newer version at most once per calendar day and posts a
 * notification that opens GrayVersionCheckerActivity. onHandleIntent runs on the service's worker
 * thread. It compares the stored last_check_date with today's date and, when they differ, calls
 * checkAndNotify and then records today. checkAndNotify saves the upgrade info and builds the
 * notification, whose intent carries the logs and a from_where marker back to the activity.
 */
package com.miui.mihome.versioncheck;

import com.miui.selterix.R;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.miui.home.prefs.UserPreferenceManager;
import android.util.Log;
import com.miui.bugreport.util.BugReportUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GrayVersionCheckerService extends IntentService {
	private String currentDate;
	
	public GrayVersionCheckerService() {
		super("GrayVersionCheckerService");
	}
		
	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}
	
	@Override
    public void onCreate(){
        super.onCreate();
    }
	
	@Override
    public void onStart(Intent intent, int startId){
        super.onStart(intent, startId);
    }
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId){
        return super.onStartCommand(intent, flags, startId);
    }
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// The network is checked here as well, since not every start of this service comes through
		// a network test.
		if(BugReportUtils.isNetworkAvailable(getApplicationContext())) {
			// The default empty string never equals a formatted date, so the first run always
			// checks.
			String lastDate = UserPreferenceManager.getCheckUpdatePref(getApplicationContext()).getString("last_check_date", "");
        	currentDate = formatDate("yyyy-MM-dd");
        	Log.d("GrayVersionCheckerService", "lastDate:"+lastDate + "-----currentDate:"+currentDate);

        	if(!lastDate.equals(currentDate)) {
        		checkAndNotify();//校验更新
        		// Today is recorded whether or not an update was found, so a check that returns
        		// normally is not repeated until the date changes.
        		UserPreferenceManager.getCheckUpdatePref(getApplicationContext()).edit().putString("last_check_date", currentDate).apply();
        	}
		}
	}
	
	private void createNotification(){
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The manager and notification are fetched or built again on every post.
		notification = new Notification(R.drawable.version_check_icon, null,System.currentTimeMillis());	
	}
	
	private Notification notification;
	private NotificationManager notificationManager;
	private void showUpdateNotification(String updateLog, String additionalLog){
        createNotification();
        Intent intent = new Intent(this,GrayVersionCheckerActivity.class);
        // The activity matches this simple class name to enable its service-only behaviour, such
        // as saving the logs and showing the ignore button.
        intent.putExtra("from_where", this.getClass().getSimpleName());
        intent.putExtra("version_update_log", updateLog);
        intent.putExtra("version_additional_log", additionalLog);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a repost replace the extras of the
        // existing pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(this, getText(R.string.note_new_version_title), getText(R.string.note_new_version_hint), pendingIntent);
        // A fixed notification id means a newer post replaces the earlier one instead of stacking.
        notificationManager.notify(R.layout.version_checker_dialog,notification);
    }
	
	private void checkAndNotify(){
		VersionCheckUtil versionInfo = new VersionCheckUtil();
		String url = versionInfo.requestGrayUpgrade(getApplicationContext());
		if(versionInfo.isNewerVersion(getApplicationContext(), url)){
			versionInfo.saveUpgradeInfo(getApplicationContext(), url,"");//保存更新信息
			// The response from requestGrayUpgrade serves as the update log. The diff info is
			// fetched only when no patch is used; otherwise the additional log is empty.
			showUpdateNotification(url, versionInfo.getVersionInfo().usePatch?"":versionInfo.requestDiffInfo(getApplicationContext()));//显示更新的通知栏
		}
	}

	/**
	 * 格式化时间为自定义格式
	 * @param pattern 格式规则
	 * @return String 
	 */
	public static String formatDate(String pattern) { 
		// Uses the default time zone and locale, so "yyyy-MM-dd" gives the local calendar day with
		// a four-digit year.
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern); 
		return simpleDateFormat.format(date); 
	}
	
	@Override
    public void onDestroy(){
        super.onDestroy();
    }
}
