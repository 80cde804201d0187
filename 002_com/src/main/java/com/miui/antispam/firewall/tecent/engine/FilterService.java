/*
 * Hosts the Ares filtering engine in a service. On creation it obtains the engine manager,
 * installs AresFilterFactor, adds three intercepters and configures them from QuietMode settings.
 * Start intents pass from onStartCommand to onStart, then as a message to ServiceHandler on the
 * main looper, which calls onHandleIntent to reapply the call or SMS config. Content observers for
 * keywords, the blacklist and contact settings refresh caches and configs, and a broadcast
 * receiver starts rule update checks on a worker thread. Most of this depends on engineFactor,
 * which is set only after the manager was obtained.
 */
package com.miui.antispam.firewall.tecent.engine;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.miui.selterix.R;
import com.tencent.tmsecure.common.ManagerCreator;
import com.tencent.tmsecure.common.TMSService;
import com.tencent.tmsecure.module.aresengine.AresEngineManager;
import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.DataFilter;
import com.tencent.tmsecure.module.aresengine.DataIntercepterBuilder;
import com.tencent.tmsecure.module.aresengine.FilterConfig;
import com.tencent.tmsecure.module.aresengine.SmsEntity;
import com.tencent.tmsecure.module.aresengine.TelephonyEntity;

import miui.provider.ContactsUris;
import miui.provider.FirewallKeywords;
import miui.provider.QuietMode;
import miui.provider.FirewallBlacklist;

import pelmelix.common.module.update.UpdateManager;

public class FilterService extends TMSService {

    /**
     * Null until onCreate passes the antispam check; while it is null, onStart drops requests.
     */
    private volatile ServiceHandler serviceHandler;

    private AresEngineManager aresEngineManager;
    /**
     * Each observer gets a Handler built while the service is constructed, so its callbacks run on
     * that thread's looper.
     */
    private ContentObserver keywordObserver = new KeywordObserver(this,
            new Handler());
    private ContentObserver blackListObserver = new BlackListObserver(this,
            new Handler());
    private ContentObserver configObserver = new FilterConfigObserver(this,
            new Handler());
    /**
     * Set only once the engine manager exists; both apply methods and the keyword and blacklist
     * observers check it for null first.
     */
    AresFilterFactor engineFactor;

    /**
     * Set while a rule update check or update runs; requests that come meanwhile are ignored.
     */
    volatile boolean updating;
    UpdateManager updateManager;
    /** Starts a rule update check on each "updateSmsRules" broadcast while the service runs. */
    private final UpdateBroadcastReceiver updateReceiver = new UpdateBroadcastReceiver(this);

    /**
     * Runs a rule update check on a worker thread, unless one is already running.
     */
    void startUpdateCheck() {
        if (!updating) {
            updateManager = ManagerCreator.getManager(UpdateManager.class);
            new Thread(new UpdateCheckTask(this)).start();
        }
    }

    @Override
    public void onCreate() {
       super.onCreate();
		// Without the antispam flag the service stops at once and returns before serviceHandler is
		// set, so later start requests are dropped in onStart.
		if (!getResources().getBoolean(R.bool.config_has_antispam)) {
			this.stopSelf();
			return;
		}

       serviceHandler = new ServiceHandler(this,this.getMainLooper());
       initAresEngine();
       registerReceiver(updateReceiver, new IntentFilter("updateSmsRules"), RECEIVER_EXPORTED);
      
       // Before API 18 the service is made foreground with an empty notification under id 1.
       if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
           Notification notification = new Notification();
           notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
           this.startForeground(1, notification);
       }
       
       Log.i("FilterService", "FilterService Created");
    }
    
    /**
     * Only the two filter actions are handled; any other action or a null intent does nothing.
     */
    protected void onHandleIntent(Intent intent) {
        if(intent == null){
            return;
        }
        
        String action = intent.getAction();
        if("setIncomingCallFilter".equals(action)){
            applyCallFilter();
        }else if("setIncomingSmsFilter".equals(action)){
            applySmsFilter();
        }
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        if (serviceHandler == null) {
            return;
        }
        Message message = serviceHandler.obtainMessage();
        message.arg1 = startId;
        message.obj = intent;
        serviceHandler.sendMessage(message);
    }
    
    private void initAresEngine() {
        // 获取AresEngine管理器
        try {
            aresEngineManager = ManagerCreator
                    .getManager(AresEngineManager.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Observer registration, intercepter setup and the first config application all happen
        // only when the manager was obtained.
        if (aresEngineManager != null) {
        	engineFactor = new AresFilterFactor(getApplicationContext());
            // 设置引擎参数，包含BaseDao ContentProvider等
        	aresEngineManager.setAresEngineFactor(engineFactor);
           
            // 监听关键字变化，刷新关键字缓存
            this.getContentResolver().registerContentObserver(
                    FirewallKeywords.CONTENT_URI, true, keywordObserver);
            // 监听黑名单变化，刷新黑名单缓存
            this.getContentResolver().registerContentObserver(
                    FirewallBlacklist.CONTENT_URI, true, blackListObserver);
            // 注册静音设置变更ContentProvider
            this.getContentResolver().registerContentObserver(
                    ContactsUris.CONTENT_URI, true, configObserver);
            // The three intercepters must be added before applyCallFilter and applySmsFilter,
            // which look them up by name; a RuntimeException here also skips the initial
            // configuration.
            try {
                DataIntercepterBuilder<CallLogEntity> inBuilder = DataIntercepterBuilder
                        .createInComingCallIntercepterBuilder();
                aresEngineManager.addIntercepter(inBuilder);

                DataIntercepterBuilder<CallLogEntity> sysBuilder = DataIntercepterBuilder
                        .createSystemCallLogIntercepterBuilder();
                aresEngineManager.addIntercepter(sysBuilder);

                DataIntercepterBuilder<SmsEntity> smsBuilder = DataIntercepterBuilder
                        .createInComingSmsIntercepterBuilder();
                aresEngineManager.addIntercepter(smsBuilder);
                applyCallFilter();
                applySmsFilter();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new FilterConfig from fixed key/value pairs plus one pair chosen by the
     * unknown-sender SMS setting, and installs it on the incoming_sms intercepter.
     */
    public void applySmsFilter() {
        if(engineFactor != null){
        // 设置相应策略
        DataFilter<? extends TelephonyEntity> filter = aresEngineManager
                .findIntercepter("incoming_sms")
                .dataFilter();
        FilterConfig filterConfig = new FilterConfig();
        filterConfig.set(1, 2);
        filterConfig.set(32, 1);
        filterConfig.set(4, 1);
        filterConfig.set(8, 0);
        filterConfig.set(2, 0);
        filterConfig.set(16, 3);
        // Exactly one of keys 128 and 64 is set: with the setting on, 128 gets 1; otherwise 64
        // gets 2.
        if (QuietMode.isSmsActOfUnknown(getApplicationContext())) {
            filterConfig.set(128, 1);
        } else {
            filterConfig.set(64, 2);
        }
        filter.setConfig(filterConfig);
        }
    }

    /**
     * Configures both call intercepters. incoming_call and system_call each get key 4 set to 1,
     * and keys 32 and 8 set to 1 and 0 when the unknown-caller setting is on. Only incoming_call
     * also gets key 1 set to 1 when the private-caller setting is on. For example, with unknown on
     * and private off, incoming_call's config holds 4 as 1, 32 as 1 and 8 as 0.
     */
    public void applyCallFilter() {
        if(engineFactor != null){
            // 设置相应策略
        DataFilter<? extends TelephonyEntity> filter = aresEngineManager
                .findIntercepter("incoming_call")
                .dataFilter();
        // A fresh FilterConfig on each call, so a key set on an earlier call, such as 1 under a
        // since-disabled private setting, is absent from the new object.
        FilterConfig filterConfig = new FilterConfig();
        filterConfig.set(4, 1);

        if (QuietMode.isCallActOfUnknown(getApplicationContext())) {
            filterConfig.set(32, 1);
            filterConfig.set(8, 0);
        }
        if (QuietMode.isCallActOfPrivate(getApplicationContext())) {
            filterConfig.set(1, 1);
        }
        filter.setConfig(filterConfig);

        DataFilter<? extends TelephonyEntity> sysfilter = aresEngineManager
                .findIntercepter("system_call")
                .dataFilter();
        FilterConfig filterConfig_sys = new FilterConfig();
        filterConfig_sys.set(4, 1);
        if (QuietMode.isCallActOfUnknown(getApplicationContext())) {
            filterConfig_sys.set(32, 1);
            filterConfig_sys.set(8, 0);
        }
        sysfilter.setConfig(filterConfig_sys);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sends every start through onStart so requests are queued on the handler.
        onStart(intent, startId);
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy() {
        // Any exception while unregistering is swallowed so that super.onDestroy still runs; this
        // includes the case where onCreate stopped early and the receiver was never registered.
        try{
        this.getContentResolver().unregisterContentObserver(keywordObserver);
        this.getContentResolver().unregisterContentObserver(blackListObserver);
        this.getContentResolver().unregisterContentObserver(configObserver);
        unregisterReceiver(updateReceiver);
        }catch(Exception e){}
        super.onDestroy();
    }
}
