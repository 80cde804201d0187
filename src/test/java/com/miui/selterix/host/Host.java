package com.miui.selterix.host;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part that a device gives and Robolectric lacks, done once per run (the start
 * command) or test, before the app's Application starts: the platform's providers from stubs/,
 * and what the app's jobs expect of the system. One method per part of the app.
 */
public final class Host {
    private Host() {
    }

    /** The app's sync adapter services, by "authority/account type", as its manifest declares them. */
    static final java.util.Map<String, String> syncAdapters = new java.util.concurrent.ConcurrentHashMap<>();

    public static void install(Application app, Context base) {
        lastRun(app);
        platform(app, base);
        launcher(app, base);
        contacts(app, base);
        services(app, base);
        mms(app, base);
        theme(app, base);
        market(app, base);
        account(app, base);
        yellowpage(app, base);
        weather(app, base);
        antispam(app, base);
        preloadmms(app, base);
    }

    /**
     * A device's process outlives a screen; a test's doesn't. The last test's syncs end, its app's
     * fire-and-forget workers (the yellow pages' TaskExecutor, AsyncTask's pool, the launcher model's worker) finish first, and a provider
     * that one of them opened after that test ended, with its application or none, is forgotten.
     */
    private static void lastRun(Application app) {
        // Robolectric calls no resetter of the host's shadows: a sync that the last test asked for
        // would run on into this test, or stay active and have later requests wait for it.
        HostContentResolver.endSyncs();
        java.util.concurrent.ThreadPoolExecutor[] pools = {
                org.robolectric.util.ReflectionHelpers.getStaticField(miui.provider.yellowpage.utils.TaskExecutor.class, "executor"),
                (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR };
        int waits = 250; // 5 s at the most: the app's clock (System.currentTimeMillis) stands still here
        for (java.util.concurrent.ThreadPoolExecutor pool : pools) {
            while (pool.getCompletedTaskCount() < pool.getTaskCount() && waits-- > 0) {
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            }
        }
        if (waits <= 0) { // one waits for what its test's end took away (its disk writes' thread): it ends here, not each later test
            Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("AsyncTask #")).forEach(Thread::interrupt);
        }
        // Their results wait on the main looper, which outlives a test: handed to this test, they would
        // reach the last test's screens (a dialog's dismiss on a window that is gone throws).
        android.os.Handler asyncResults = org.robolectric.util.ReflectionHelpers.getStaticField(android.os.AsyncTask.class, "sHandler");
        if (asyncResults != null) {
            asyncResults.removeCallbacksAndMessages(null);
        }
        // Nor do the launcher model's loads: its worker ends the last test's, and the folders that it
        // kept, and the home screen's own (Launcher.mFolders, which a load that ends before it binds
        // its folders lays out), are forgotten: their adapters hold that test's context, whose home
        // screen is gone.
        java.util.concurrent.CountDownLatch loaded = new java.util.concurrent.CountDownLatch(1);
        ((android.os.Handler) org.robolectric.util.ReflectionHelpers.getStaticField(com.android.launcher2.LauncherModel.class, "sWorker")).post(loaded::countDown);
        try {
            loaded.await(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        com.android.launcher2.LauncherModel.sFolders.clear();
        sun.misc.Unsafe unsafe = org.robolectric.util.ReflectionHelpers.getStaticField(sun.misc.Unsafe.class, "theUnsafe");
        if (!unsafe.shouldBeInitialized(com.android.launcher2.Launcher.class)) { // else none: made here, it would size its blur before the app knows its screen
            ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(com.android.launcher2.Launcher.class, "mFolders")).clear();
        }
        java.util.Map<String, android.content.ContentProvider> providers = org.robolectric.util.ReflectionHelpers.getStaticField(
                org.robolectric.shadows.ShadowContentResolver.class, "providers");
        synchronized (providers) {
            providers.values().removeIf(provider -> provider.getContext() == null
                    || provider.getContext() instanceof Application && provider.getContext() != app);
        }
    }

    private static void platform(Application app, Context base) {
        // A phone that has been set up, as the app's jobs expect (the SIM-full notice, the lock screen).
        android.provider.Settings.Secure.putInt(base.getContentResolver(), "device_provisioned", 1);
        // The platform's downloads provider and download manager, in place of Robolectric's download
        // manager, whose cursor lacks the provider's columns (stubs' DownloadProvider).
        android.content.pm.ProviderInfo downloads = new android.content.pm.ProviderInfo();
        downloads.authority = "downloads";
        com.android.providers.downloads.DownloadProvider provider = new com.android.providers.downloads.DownloadProvider();
        // Attached through a context without the app-ops service, which can't start this early.
        provider.attachInfo(new android.content.ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                return Context.APP_OPS_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        }, downloads);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(downloads.authority, provider);
        ((org.robolectric.shadows.ShadowContextImpl) org.robolectric.shadow.api.Shadow.extract(base)).setSystemService(
                Context.DOWNLOAD_SERVICE, new com.android.providers.downloads.HostDownloadManager(base));
        // The system context of ActivityThread, which its launch of an activity (PreloadService's
        // startActivityNow) asks for the SDK sandbox's package name, which Robolectric's package
        // manager lacks: the platform's answer, the rest as Robolectric's.
        android.app.ActivityThread thread = android.app.ActivityThread.currentActivityThread();
        if (thread != null) {
            Context system = base.createConfigurationContext(base.getResources().getConfiguration());
            Object packages = android.app.ActivityThread.getPackageManager();
            Object sandboxAware = java.lang.reflect.Proxy.newProxyInstance(packages.getClass().getClassLoader(),
                    packages.getClass().getInterfaces(), (proxy, method, args) -> {
                        if ("getSdkSandboxPackageName".equals(method.getName())) {
                            return "com.android.sdksandbox";
                        }
                        try {
                            return method.invoke(packages, args);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            throw e.getCause();
                        }
                    });
            org.robolectric.util.ReflectionHelpers.setField(system, "mPackageManager",
                    org.robolectric.util.ReflectionHelpers.callConstructor(android.app.ApplicationPackageManager.class,
                            org.robolectric.util.ReflectionHelpers.ClassParameter.from(system.getClass(), system),
                            org.robolectric.util.ReflectionHelpers.ClassParameter.from(
                                    android.content.pm.IPackageManager.class, sandboxAware)));
            org.robolectric.util.ReflectionHelpers.setField(thread, "mSystemContext", system);
        }
        // ActivityManagerNative's configuration (its locale), which Robolectric's null proxy lacks.
        try {
            Class<?> type = Class.forName("android.app.IActivityManager");
            Object manager = java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                    (proxy, method, args) -> "getConfiguration".equals(method.getName())
                            ? new android.content.res.Configuration(base.getResources().getConfiguration())
                            : org.robolectric.util.ReflectionHelpers.defaultValueForType(method.getReturnType().getName()));
            org.robolectric.shadows.ShadowActivityManagerNative.getDefault(); // its static value is set first
            java.lang.reflect.Field field = org.robolectric.shadows.ShadowActivityManagerNative.class.getDeclaredField("activityManager");
            java.lang.reflect.Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), manager);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The activity manager's running tasks, which Robolectric leaves empty: the app's task in
        // front, as a device's, its base the first of its activities that is still there, its top
        // the one last resumed (or, once that one is gone, the one below it). A child activity is
        // its parent's, which the system knows.
        java.util.List<android.app.Activity> task = new java.util.ArrayList<>();
        android.app.ActivityManager.RunningTaskInfo front = new android.app.ActivityManager.RunningTaskInfo();
        // A receiver that an activity registers while it is created, started or resumed is held with
        // that activity (hold).
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private android.app.Activity top;
            private final java.util.Map<android.app.Activity, java.util.List<org.robolectric.shadows.ShadowApplication.Wrapper>> held = new java.util.HashMap<>();

            private void registering(android.app.Activity activity) {
                held.put(activity, org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers());
            }

            private void registered(android.app.Activity activity) {
                hold(app, held.remove(activity), activity);
            }

            public void onActivityPreCreated(android.app.Activity activity, android.os.Bundle state) {
                registering(activity);
                // Started through an activity-alias (the Phone icon's TwelveKeyDialer): the alias's
                // label is its title, as on a device (Robolectric's is the label of the class).
                android.content.ComponentName started = activity.getIntent() == null ? null : activity.getIntent().getComponent();
                try {
                    android.content.pm.ActivityInfo alias = started == null || started.getClassName().equals(activity.getClass().getName())
                            ? null : app.getPackageManager().getActivityInfo(started, 0);
                    if (alias != null && activity.getClass().getName().equals(alias.targetActivity)) {
                        activity.setTitle(alias.loadLabel(app.getPackageManager()));
                    }
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    // not one of the app's
                }
            }

            public void onActivityPostCreated(android.app.Activity activity, android.os.Bundle state) {
                registered(activity);
            }

            public void onActivityPreStarted(android.app.Activity activity) {
                registering(activity);
            }

            public void onActivityPostStarted(android.app.Activity activity) {
                registered(activity);
            }

            public void onActivityPreResumed(android.app.Activity activity) {
                registering(activity);
            }

            public void onActivityPostResumed(android.app.Activity activity) {
                registered(activity);
            }

            private void update() {
                front.topActivity = top == null ? null : top.getComponentName();
                front.baseActivity = task.isEmpty() ? null : task.get(0).getComponentName();
                front.numActivities = task.size();
                org.robolectric.Shadows.shadowOf((android.app.ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE))
                        .setTasks(top == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(front));
            }

            public void onActivityCreated(android.app.Activity activity, android.os.Bundle state) {
                if (!activity.isChild()) {
                    task.add(activity);
                }
            }

            public void onActivityStarted(android.app.Activity activity) {
            }

            public void onActivityResumed(android.app.Activity activity) {
                if (!activity.isChild()) {
                    top = activity;
                    update();
                }
            }

            public void onActivityPaused(android.app.Activity activity) {
            }

            public void onActivityStopped(android.app.Activity activity) {
            }

            public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle state) {
            }

            public void onActivityDestroyed(android.app.Activity activity) {
                if (task.remove(activity)) {
                    top = top != activity ? top : task.isEmpty() ? null : task.get(task.size() - 1);
                    update();
                }
            }
        });
        // The exit receivers of ProcessAction (com.miui.receiver.ProcessExitReceiver's kind) that
        // the manifest puts in a process of their own (":mms", ":contact", ...): on a device their
        // exit ends that process; Robolectric runs them in the app's one process, where it would
        // end the app's run. Once the manifest's receivers are registered (after this attach),
        // they are taken out of the main process.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            for (org.robolectric.shadows.ShadowApplication.Wrapper registered
                    : org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers()) {
                if (!(registered.broadcastReceiver instanceof com.miui.receiver.ProcessExitReceiver)) {
                    continue;
                }
                try {
                    android.content.pm.ActivityInfo receiver = app.getPackageManager().getReceiverInfo(
                            new android.content.ComponentName(app, registered.broadcastReceiver.getClass()), 0);
                    if (!app.getApplicationInfo().processName.equals(receiver.processName)) {
                        app.unregisterReceiver(registered.broadcastReceiver);
                    }
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    // registered by the app's code, in its own process
                }
            }
        });
    }

    private static void launcher(Application app, Context base) {
        // The system's lock settings service, which LockPatternUtils reads (the lock screen's security check).
        org.robolectric.shadows.ShadowServiceManager.addBinderService("lock_settings",
                com.android.internal.widget.ILockSettings.class,
                new com.android.server.locksettings.LockSettingsStandIn());
        // The app measures its device's screen once a process (ResConfig, in its one-time init); a
        // test's device may have another screen than the last test's (the start command's is larger).
        if (org.robolectric.util.ReflectionHelpers.<Boolean>getStaticField(com.miui.mihome.MiHomeApplication.class, "sInitialized")) {
            com.android.launcher2.ResConfig.Init(base);
        }
    }

    /**
     * The platform's contacts provider (the stubs' stand-in, for contacts and the call logs), the
     * sync adapter types that the app's manifest declares, and the worker thread that a device's
     * AsyncQueryHandler gives the number-location lookup (Robolectric's shadow makes none). The
     * account that a device keeps its local contacts in (the contacts provider's own, which takes
     * contacts and groups), and the phone book of the host's SIM (the stubs' IccProvider, authority
     * icc) with the contacts stored on the card.
     */
    private static void contacts(Application app, Context base) {
        com.android.providers.contacts.ContactsProvider provider = new com.android.providers.contacts.ContactsProvider();
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = com.android.providers.contacts.ContactsProvider.AUTHORITY + ";"
                + com.android.providers.contacts.ContactsProvider.CALL_LOG_AUTHORITY + ";"
                + com.android.providers.contacts.ContactsProvider.MIUI_CALL_LOG_AUTHORITY + ";"
                + com.android.providers.contacts.ContactsProvider.SYNC_AUTHORITY;
        info.name = provider.getClass().getName();
        info.packageName = base.getPackageName();
        // The app-ops service needs the application attached, which it is not yet; the provider
        // checks no caller's permission here.
        provider.attachInfo(new android.content.ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                return Context.APP_OPS_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        }, info);
        for (String authority : info.authority.split(";")) {
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(authority, provider);
        }

        java.util.List<android.content.SyncAdapterType> types = new java.util.ArrayList<>();
        android.content.Intent adapters = new android.content.Intent("android.content.SyncAdapter").setPackage(base.getPackageName());
        for (android.content.pm.ResolveInfo service : base.getPackageManager().queryIntentServices(adapters,
                android.content.pm.PackageManager.GET_META_DATA)) {
            android.os.Bundle meta = service.serviceInfo.metaData;
            int xml = meta == null ? 0 : meta.getInt("android.content.SyncAdapter");
            if (xml == 0) {
                continue;
            }
            try (android.content.res.XmlResourceParser parser = base.getResources().getXml(xml)) {
                while (parser.next() != android.content.res.XmlResourceParser.END_DOCUMENT) {
                    if (parser.getEventType() == android.content.res.XmlResourceParser.START_TAG
                            && "sync-adapter".equals(parser.getName())) {
                        String ns = "http://schemas.android.com/apk/res/android";
                        syncAdapters.put(parser.getAttributeValue(ns, "contentAuthority") + "/"
                                + parser.getAttributeValue(ns, "accountType"), service.serviceInfo.name);
                        types.add(new android.content.SyncAdapterType(parser.getAttributeValue(ns, "contentAuthority"),
                                parser.getAttributeValue(ns, "accountType"),
                                parser.getAttributeBooleanValue(ns, "userVisible", true),
                                parser.getAttributeBooleanValue(ns, "supportsUploading", true)));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("sync adapter " + service.serviceInfo.name, e);
            }
        }
        types.add(new android.content.SyncAdapterType(com.android.providers.contacts.ContactsProvider.AUTHORITY,
                miui.provider.DefaultAccount.TYPE, false, true));
        // A new app is a new process: the account types, the photo loader and the provider status watcher (with the
        // app's resolver, read by the contacts' sync adapter) that the contacts keep once a process start over.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.contacts.model.AccountTypeManager.class,
                "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.contacts.ContactPhotoManager.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.contacts.list.ProviderStatusWatcher.class, "sInstance", null);
        org.robolectric.Shadows.shadowOf(android.accounts.AccountManager.get(base)).addAccount(
                new android.accounts.Account(miui.provider.DefaultAccount.NAME, miui.provider.DefaultAccount.TYPE));
        org.robolectric.shadows.ShadowContentResolver.setSyncAdapterTypes(types.toArray(new android.content.SyncAdapterType[0]));

        com.android.providers.telephony.IccProvider sim = new com.android.providers.telephony.IccProvider();
        android.content.pm.ProviderInfo simInfo = new android.content.pm.ProviderInfo();
        simInfo.authority = "icc";
        sim.attachInfo(new android.content.ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                return Context.APP_OPS_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        }, simInfo);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(simInfo.authority, sim);
        // The card's store is made once the app has started: not while it attaches.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            for (String[] contact : new String[][] {{"Ann", "5551234"}, {"Bob", "5559999"}}) {
                android.content.ContentValues record = new android.content.ContentValues();
                record.put("tag", contact[0]);
                record.put("number", contact[1]);
                sim.insert(android.net.Uri.parse("content://icc/adn"), record);
            }
        });

        try {
            Class<?> lookup = Class.forName("miui.telephony.LocationQueryHandler");
            java.lang.reflect.Method instance = lookup.getMethod("getInstance");
            instance.setAccessible(true);
            java.lang.reflect.Method createHandler = lookup.getDeclaredMethod("createHandler", android.os.Looper.class);
            createHandler.setAccessible(true);
            Object handler = instance.invoke(null);
            java.lang.reflect.Field worker = lookup.getDeclaredField("handler");
            worker.setAccessible(true);
            if (worker.get(handler) == null) {
                android.os.HandlerThread thread = new android.os.HandlerThread("AsyncQueryWorker");
                thread.start();
                createHandler.invoke(handler, thread.getLooper());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binding one of the app's own services creates it and hands its binder on, as Android does. */
    private static void services(Application app, Context base) {
        System.setProperty("robolectric.bindRealServices", "true");
        // The system keeps its own copy of each start, where Robolectric records the caller's intent, which the caller may change after.
        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.shadow.api.Shadow.extract(
                org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()), "startedServices",
                new java.util.ArrayList<android.content.Intent.FilterComparison>() {
                    @Override
                    public boolean add(android.content.Intent.FilterComparison start) {
                        return super.add(new android.content.Intent.FilterComparison(new android.content.Intent(start.getIntent())));
                    }
                });
        started.clear();
        binds.clear();
        starts = 0;
    }

    /** The services that the host created for a start, none being bound, by class; the starts so far. */
    private static final java.util.Map<String, android.app.Service> started = new java.util.HashMap<>();
    /** The binds that Robolectric recorded among the starts, each skipped once. */
    private static final java.util.Set<Object> binds = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static int starts;

    /**
     * The receivers registered since the list before, which Robolectric holds with the base context
     * that the app's activities and services share: held with the context that registered them, as
     * on a device, which HostBroadcastReceiver hands them.
     */
    private static void hold(Application app, java.util.List<org.robolectric.shadows.ShadowApplication.Wrapper> before, Context registrant) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper registered : org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers()) {
            if (registered.context == app.getBaseContext() && !before.contains(registered)) {
                registered.context = registrant;
            }
        }
    }

    /**
     * Runs the services that the app started, which Robolectric only records, and those that they
     * start in turn, as a device does: one instance a service (the one that is bound, if one is;
     * Robolectric keeps those of bindRealServices in its instrumentation's RealBoundServices),
     * onStartCommand per start, at most 50 starts a call (services that start each other go on at the
     * next call). Prints each; returns the starts handed on.
     */
    public static java.util.List<android.content.Intent> startServices(Application app) throws ClassNotFoundException {
        java.util.List<android.content.Intent> handed = new java.util.ArrayList<>();
        for (android.content.Intent service; handed.size() < 50
                && (service = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(service, 0);
            String name = service.getComponent() != null ? service.getComponent().getClassName()
                    : info != null ? info.serviceInfo.name : null;
            if (name == null) {
                System.out.println("no service answers " + service);
                continue;
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // a bind's create runs
            Object record = ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(
                    org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(
                            org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records"))
                    .get(new android.content.ComponentName(app.getPackageName(), name));
            android.content.Intent start = service;
            if (record != null && ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(record, "binders")).keySet()
                    .stream().anyMatch(bound -> ((android.content.Intent.FilterComparison) bound).getIntent().filterEquals(start)
                            && String.valueOf(((android.content.Intent.FilterComparison) bound).getIntent().getExtras()).equals(String.valueOf(start.getExtras()))
                            && binds.add(bound))) {
                continue; // a bind (its copy), which Robolectric records among the starts: it starts nothing
            }
            android.app.Service instance = record == null ? null : org.robolectric.util.ReflectionHelpers.getField(record, "service");
            java.util.List<org.robolectric.shadows.ShadowApplication.Wrapper> before = org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers();
            if (instance == null && (instance = started.get(name)) == null) {
                instance = org.robolectric.Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class),
                        service).create().get();
                started.put(name, instance);
            }
            instance.onStartCommand(service, 0, ++starts);
            hold(app, before, instance);
            System.out.println("service " + name + " started");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            handed.add(service);
        }
        return handed;
    }

    /**
     * Fires the alarms that the app set and that are due, each by its own clock (RTC by the wall
     * clock, ELAPSED_REALTIME by the time since boot), as the system's alarm manager does: Robolectric
     * only records them. A repeating alarm comes due again after its interval. The start command's part
     * (a test's only where it asks). Prints each; returns the intents fired.
     */
    public static java.util.List<android.content.Intent> fireAlarms(Application app) {
        org.robolectric.shadows.ShadowAlarmManager alarms = org.robolectric.Shadows.shadowOf(
                (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        java.util.List<android.content.Intent> fired = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wallClock = alarm.type == android.app.AlarmManager.RTC || alarm.type == android.app.AlarmManager.RTC_WAKEUP;
            if (alarm.operation != null && alarm.triggerAtTime
                    <= (wallClock ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
                fired.add(org.robolectric.Shadows.shadowOf(alarm.operation).getSavedIntent());
                System.out.println("alarm " + fired.get(fired.size() - 1) + " fired");
            }
        }
        return fired;
    }

    /**
     * The boot broadcast, once, as a device sends it when it has started: the manifest's receivers
     * of BOOT_COMPLETED take it (the cloud's data update, the update checks' alarms, ...); the
     * services that they start run at the next startServices. The start command's part.
     */
    public static void boot(Application app) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the host's own start first
        app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_BOOT_COMPLETED));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The platform's telephony provider (the phone's SMS store, the SIM's messages, the access
     * points) from stubs/; the host's SIM, ready, with its message center's number; the mobile MMS
     * network, connected; a media player that knows the length of every sound (the new-message
     * sound), as a device's does. The app's ":mms" process start (MiHomeApplication.onCreate, when
     * SelteRixProcessManager.isMmsProcess()), which Robolectric doesn't run: MmsApp's observers of the
     * phone's and the app's message stores, in a fresh process.
     */
    private static void mms(Application app, Context base) {
        // A fresh process: none of the last app's messaging side.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.mms.MmsApp.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.mms.MmsApp.class, "sApplication", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.mms.MmsAppDelegate.class, "sInstance", null);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        com.android.providers.telephony.TelephonyProvider telephony = new com.android.providers.telephony.TelephonyProvider(base);
        // Attached (as the platform does; a part's data file is opened through it) through a
        // context without the app-ops service, which can't start this early.
        android.content.pm.ProviderInfo telephonyInfo = new android.content.pm.ProviderInfo();
        telephonyInfo.authority = "sms;telephony;mms;mms-sms";
        telephony.attachInfo(new android.content.ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                return Context.APP_OPS_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        }, telephonyInfo);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("sms", telephony);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("telephony", telephony);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("mms", telephony);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("mms-sms", telephony);
        // The system services are made once the app has started: not while it attaches.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            mmsDevice(base);
            com.android.mms.MmsAppDelegate.getInstance(com.miui.mihome.MiHomeApplication.getInstance()).onCreate();
        });
    }

    private static void mmsDevice(Context base) {
        android.telephony.TelephonyManager phone = base.getSystemService(android.telephony.TelephonyManager.class);
        org.robolectric.shadows.ShadowTelephonyManager sim = org.robolectric.Shadows.shadowOf(phone);
        sim.setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        sim.setSimOperator("46000");
        sim.setSimCountryIso("cn");
        sim.setNetworkOperator("46000");
        org.robolectric.shadows.ShadowSmsManager center = org.robolectric.Shadows.shadowOf(android.telephony.SmsManager.getDefault());
        center.setSmscAddressPermission(true);
        center.setSmscAddress("+8613800100500");

        // Robolectric registers the manifest's receivers with their actions only, so a WAP push,
        // which carries its MIME type, reaches none: the receivers that the package manager lists
        // for the push are registered with their whole filters, as Android hands it to them.
        java.util.Set<String> pushReceivers = new java.util.HashSet<>();
        for (String action : new String[] { "android.provider.Telephony.WAP_PUSH_RECEIVED",
                "android.provider.Telephony.WAP_PUSH_GSM_RECEIVED", "android.provider.Telephony.WAP_PUSH_DELIVER" }) {
            android.content.Intent push = new android.content.Intent(action).setType("application/vnd.wap.mms-message")
                    .setPackage(base.getPackageName());
            for (android.content.pm.ResolveInfo receiver : base.getPackageManager().queryBroadcastReceivers(push,
                    android.content.pm.PackageManager.GET_RESOLVED_FILTER)) {
                if (receiver.filter != null && pushReceivers.add(receiver.activityInfo.name)) {
                    try {
                        base.getApplicationContext().registerReceiver((android.content.BroadcastReceiver) Class
                                .forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance(),
                                receiver.filter, receiver.activityInfo.permission, null, Context.RECEIVER_EXPORTED);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        android.net.ConnectivityManager network = base.getSystemService(android.net.ConnectivityManager.class);
        org.robolectric.Shadows.shadowOf(network).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE_MMS,
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_MOBILE_MMS, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    private static void theme(Application app, Context base) {
        // A device's shared storage, mounted, under the build folder (the parent of the folder of
        // the compiled tests, target/test-classes): Robolectric reports it unmounted, and the app
        // then writes to /data/sdcard. A new app is a new device, as its data folder is: the storage
        // holds only what it writes, not what a run or test before left.
        File classes = new File(Host.class.getResource("Host.class").getPath()).getParentFile()
                .getParentFile().getParentFile().getParentFile().getParentFile();
        File external = new File(classes.getParentFile(), "external-storage");
        external.mkdirs();
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(external.toPath())) {
            files.skip(1).sorted(java.util.Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Its free space, where the theme store checks before a download (Robolectric's StatFs reports none).
        org.robolectric.shadows.ShadowStatFs.registerStats(external, 1 << 20, 1 << 19, 1 << 19);
        // A new app is a new process: the theme browser's process-wide state (an import handler per
        // resource kind, with its running import and listeners; the sign-in over the app's accounts;
        // the download helper over the app's download manager) starts over, where Robolectric keeps
        // the app before's.
        org.robolectric.util.ReflectionHelpers.setStaticField(miui.mihome.resourcebrowser.util.ResourceImportHandler.class,
                "instances", new java.util.HashMap<String, miui.mihome.resourcebrowser.util.ResourceImportHandler>());
        org.robolectric.util.ReflectionHelpers.setStaticField(miui.mihome.resourcebrowser.LoginManager.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.miui.home.prefs.DownloadHelper.class, "instance", null);
        // The system's live wallpaper picker, which the wallpaper list's live wallpaper banner opens.
        android.content.pm.ResolveInfo picker = new android.content.pm.ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "com.android.wallpaper.livepicker";
        picker.activityInfo.name = "com.android.wallpaper.livepicker.LiveWallpaperActivity";
        org.robolectric.Shadows.shadowOf(base.getPackageManager()).addResolveInfoForIntent(
                new android.content.Intent().setClassName(picker.activityInfo.packageName, picker.activityInfo.name), picker);
        // The app reads its theme store once per process: the stub servers' port that stays the same for the run.
        System.setProperty("selterix.theme.server", "http://" + stubserver.StubServer.mixedHostAndPort() + "/thm/");
    }

    private static void market(Application app, Context base) {
        // A new app is a new process: the market's process-wide state (its start, its install manager
        // with its threads and download cursor, its installed apps, app and apk records, its database,
        // the download manager) starts over for this app, where Robolectric keeps the app before's.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.xiaomi.market.ToastUtils.class, "sInitialized", false);
        for (String state : new String[] {"com.xiaomi.market.ToastUtils.sContext",
                "com.xiaomi.market.data.DownloadInstallManager.instance", "com.xiaomi.market.data.LocalAppManager.sInstance",
                "com.xiaomi.market.model.AppInfo.sStore", "com.xiaomi.market.model.ApkFile.cache",
                "com.xiaomi.market.model.PendingDownload.sDelegate", "com.xiaomi.market.db.MarketDatabaseHelper.instance",
                "com.android.providers.downloads.miuiframework.MiuiDownloadManager.sInstance"}) {
            try {
                org.robolectric.util.ReflectionHelpers.setStaticField(
                        Class.forName(state.substring(0, state.lastIndexOf('.'))), state.substring(state.lastIndexOf('.') + 1), null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // The ":market" process's start (MiHomeApplication.onCreate, when SelteRixProcessManager.isMarketProcess()),
        // which Robolectric doesn't run, once the app has started: its receivers, services and screens run set up.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> com.xiaomi.market.ToastUtils.getInstance().onCreate());
        // The system's package installer, which comes to the front for the market's install intent
        // and leaves when done, and the recent tasks that the market's install queue watches.
        HostPackageInstaller.install(base);
        // The device is on Wi-Fi: this machine's network, over which the stubs' store is reached
        // (the market downloads on Wi-Fi only by default; Robolectric's network is mobile data).
        android.net.ConnectivityManager connectivity =
                (android.net.ConnectivityManager) base.getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // Free space on the device's storage, where the market checks before a download
        // (Robolectric's StatFs reports none): its download folder, or the data folder.
        org.robolectric.shadows.ShadowStatFs.registerStats(base.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                1 << 20, 1 << 19, 1 << 19);
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // The app's package is signed, as every installed package is (Robolectric gives it no signature).
        org.robolectric.Shadows.shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                .signatures = new android.content.pm.Signature[] {new android.content.pm.Signature(base.getPackageName().getBytes())};
        // The device's graphics are up before the app's threads decode (the market's image threads do
        // at once): Robolectric's native graphics come up at their first use, and their buffer classes
        // are looked up there; a first use on an image thread aborts the JVM. Here it is the main thread.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.IntBuffer.allocate(1));
    }

    /**
     * TLS as a device with the stub servers' certificate installed as a CA: the JDK's own TLS,
     * with Robolectric's Conscrypt provider off (the JDK's TLS can't take its EC parameters),
     * trusting the JDK's CAs and that certificate. The content service's sync status (its listeners
     * are kept, and HostContentResolver tells them of the settings' changes; no sync has a status); master sync on
     * and the contacts provider as the package manager knows it. The host's
     * phone id and SIM. The app reads its MiCloud, billing and licence documents' hosts once per
     * process: they point at the stub servers' port that stays the same for the run, whichever test
     * starts a server.
     */
    private static void account(Application app, Context base) {
        String stubs = stubserver.StubServer.mixedHostAndPort();
        System.setProperty("micloud.server.host", stubs);
        System.setProperty("micloud.status.host", stubs);
        System.setProperty("payment.server.base", "https://" + stubs + "/bill/");
        System.setProperty("selterix.docs.server", "http://" + stubs);
        for (java.security.Provider provider : java.security.Security.getProviders()) {
            if (provider.getClass().getName().startsWith("org.conscrypt.")) {
                java.security.Security.removeProvider(provider.getName());
            }
        }
        try {
            javax.net.ssl.TrustManagerFactory factory = javax.net.ssl.TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            factory.init((java.security.KeyStore) null);
            javax.net.ssl.X509TrustManager jdk = (javax.net.ssl.X509TrustManager) factory.getTrustManagers()[0];
            javax.net.ssl.X509TrustManager trust = new javax.net.ssl.X509TrustManager() {
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String type)
                        throws java.security.cert.CertificateException {
                    jdk.checkClientTrusted(chain, type);
                }

                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String type)
                        throws java.security.cert.CertificateException {
                    if (chain.length == 0 || !chain[0].equals(stubserver.StubServer.certificate())) {
                        jdk.checkServerTrusted(chain, type);
                    }
                }

                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return jdk.getAcceptedIssuers();
                }
            };
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(null, new javax.net.ssl.TrustManager[] { trust }, null);
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }

        java.util.Map<Object, Integer> listeners = HostContentResolver.statusListeners;
        listeners.clear();
        Object service = java.lang.reflect.Proxy.newProxyInstance(Host.class.getClassLoader(),
                new Class<?>[] { android.content.IContentService.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "addStatusChangeListener":
                            listeners.put(args[1], (Integer) args[0]);
                            return null;
                        case "removeStatusChangeListener":
                            listeners.remove(args[0]);
                            return null;
                        // No sync has run: no status, none active or pending.
                        case "getSyncStatus":
                        case "getSyncStatusAsUser":
                            return null;
                        case "isSyncActive":
                        case "isSyncPending":
                        case "isSyncPendingAsUser":
                            return false;
                        case "getCurrentSyncs":
                        case "getCurrentSyncsAsUser":
                            return new java.util.ArrayList<>();
                        // The sync adapters that the manifest declares (the transfer's account choice).
                        case "getSyncAdapterTypes":
                        case "getSyncAdapterTypesAsUser":
                            return android.content.ContentResolver.getSyncAdapterTypes();
                        default:
                            throw new UnsupportedOperationException("content service: " + method.getName());
                    }
                });
        org.robolectric.util.ReflectionHelpers.setStaticField(android.content.ContentResolver.class, "sContentService", service);
        // Master sync on, as a device starts: the sync manager's state before the app runs, no change that starts syncs.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.robolectric.shadows.ShadowContentResolver.class,
                "masterSyncAutomatically", true);
        // The platform's contacts provider (Host.contacts registers it) as the package manager knows it
        // on a device: the contacts and the call log, each with its label (the MiCloud settings' switches).
        for (String[] declared : new String[][] {
                {"ContactsProvider2", com.android.providers.contacts.ContactsProvider.AUTHORITY + ";"
                        + com.android.providers.contacts.ContactsProvider.SYNC_AUTHORITY, "Contacts"},
                {"CallLogProvider", com.android.providers.contacts.ContactsProvider.CALL_LOG_AUTHORITY + ";"
                        + com.android.providers.contacts.ContactsProvider.MIUI_CALL_LOG_AUTHORITY, "Call log"}}) {
            android.content.pm.ProviderInfo provider = new android.content.pm.ProviderInfo();
            provider.packageName = base.getPackageName();
            provider.name = "com.android.providers.contacts." + declared[0];
            provider.authority = declared[1];
            provider.nonLocalizedLabel = declared[2];
            provider.exported = true;
            provider.applicationInfo = base.getApplicationInfo();
            org.robolectric.Shadows.shadowOf(base.getPackageManager()).addOrUpdateProvider(provider);
        }

        // The host's phone and SIM (its number the start data's user's, stubs/server/data/micloud/users.txt; it activates by SMS).
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            org.robolectric.shadows.ShadowTelephonyManager phone = org.robolectric.Shadows.shadowOf(
                    base.getSystemService(android.telephony.TelephonyManager.class));
            phone.setDeviceId("860000000000017");
            phone.setSubscriberId("460001234567890");
            phone.setSimSerialNumber("89860000000000000017");
            phone.setLine1Number("13912345678");
            // The card in its one slot, as the phone service reports it (Robolectric's reports none).
            org.robolectric.util.ReflectionHelpers.setStaticField(android.telephony.TelephonyManager.class, "sITelephony",
                    new com.android.internal.telephony.ITelephony.Default() {
                        @Override
                        public boolean hasIccCardUsingSlotIndex(int slot) {
                            return slot == 0 || slot == android.telephony.SubscriptionManager.DEFAULT_SIM_SLOT_INDEX;
                        }
                    });
            // A phone that sends text messages, with the platform's SMS service (Robolectric has
            // none: SmsManager.divideMessage asks it for the SIM that sends).
            phone.setIsSmsCapable(true);
            org.robolectric.Shadows.shadowOf(base.getPackageManager()).setSystemFeature(
                    android.content.pm.PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
            org.robolectric.util.ReflectionHelpers.setStaticField(android.telephony.TelephonyManager.class, "sISms",
                    new com.android.internal.telephony.ISms.Default() {
                        @Override
                        public int getPreferredSmsSubscription() {
                            return android.telephony.SubscriptionManager.getDefaultSubscriptionId();
                        }
                    });
        });
    }

    /**
     * The system's location service, which Settings.Secure.isLocationProviderEnabled asks (Robolectric's
     * answers no for every provider): a provider is on as the location settings' allowed providers
     * hold it, which the host's location manager (HostLocationManager) keeps.
     */
    private static void yellowpage(Application app, Context base) {
        org.robolectric.shadows.ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE,
                android.location.ILocationManager.class, new android.location.ILocationManager.Default() {
                    @Override
                    public boolean isProviderEnabledForUser(String provider, int user) {
                        return android.text.TextUtils.delimitedStringContains(android.provider.Settings.Secure.getString(
                                base.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED), ',', provider);
                    }
                });
    }

    private static void weather(Application app, Context base) {
    }

    /**
     * FilterService runs in the app's ":contact" process, whose start (MiHomeApplication.onCreate,
     * when SelteRixProcessManager.isContactProcess()) inits the filter engine and starts the
     * service. Robolectric runs the main process only, so the host plays that process's start once
     * the app has started: a fresh process, with none of the engine's lists cached yet. Then the
     * rest of it: the yellow pages' start (cookies, sign-in listener) and the contacts' (the phone
     * state service: caller card, call durations). Not its two copiers of the phone's contacts and
     * calls into the app's store (ContactsSyncHelper.registerContactObserver,
     * CallLogManager.registerObserver): here the app's contacts and call log are the phone's, so they
     * would copy into what they watch.
     */
    private static void antispam(Application app, Context base) {
        // A fresh process: none of the last app's contacts delegate, call durations or yellow pages' account listeners.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.contacts.ContactsAppDelegate.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.miui.phone.CallInfoCache.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(miui.provider.yellowpage.utils.AccountHelper.class, "accountListeners", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(miui.provider.yellowpage.utils.AccountHelper.class, "accountChangeReceiver", null);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            try {
                for (String dao : new String[] { "ContactCacheDao", "ContactProviderDao", "KeywordCache",
                        "StaticContactDao", "LastCallLogDao", "CallLogInsertDao", "DefaultCallLogInsertDao",
                        "SmsInsertDao", "DefaultSmsInsertDao", "DefaultSysDao" }) {
                    Class<?> type = Class.forName("com.miui.antispam.firewall.tecent.dao." + dao);
                    for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                        if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                }
                java.lang.reflect.Constructor<?> config = Class.forName("com.miui.mihome.TmsConfigImpl")
                        .getDeclaredConstructor(com.miui.mihome.MiHomeApplication.class);
                config.setAccessible(true);
                com.tencent.tmsecure.common.TMSApplication.init(app,
                        com.miui.antispam.firewall.tecent.engine.FilterService.class,
                        (pelmelix.common.ITMSApplicaionConfig) config.newInstance(com.miui.mihome.MiHomeApplication.getInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            org.robolectric.Robolectric.buildService(com.miui.antispam.firewall.tecent.engine.FilterService.class,
                    new android.content.Intent("miui.intent.extra.ANTISPAM")).create().startCommand(0, 1);
            com.miui.yellowpage.providers.yellowpage.YellowPageHelper.init(com.miui.mihome.MiHomeApplication.getInstance());
            java.util.List<android.content.Intent.FilterComparison> starts = org.robolectric.util.ReflectionHelpers.getField(
                    org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()), "startedServices");
            com.android.contacts.ContactsAppDelegate.getInstance(com.miui.mihome.MiHomeApplication.getInstance()).onCreate();
            // The system starts that process's PhoneService at once, apart from the starts of the main process.
            org.robolectric.Robolectric.buildService(com.miui.phone.PhoneService.class,
                    starts.remove(starts.size() - 1).getIntent()).create().startCommand(0, 1);
        });
    }

    /**
     * A child activity's parent (a LocalActivityManager's host, e.g. PreloadMmsTabActivity's), which
     * Activity.attach sets and Robolectric's getParent does not answer.
     */
    private static void preloadmms(Application app, Context base) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(android.app.Activity activity, android.os.Bundle state) {
                if (activity.isChild()) {
                    org.robolectric.Shadows.shadowOf(activity).setParent(
                            org.robolectric.util.ReflectionHelpers.getField(activity, "mParent"));
                }
            }

            public void onActivityCreated(android.app.Activity activity, android.os.Bundle state) {
            }

            public void onActivityStarted(android.app.Activity activity) {
            }

            public void onActivityResumed(android.app.Activity activity) {
            }

            public void onActivityPaused(android.app.Activity activity) {
            }

            public void onActivityStopped(android.app.Activity activity) {
            }

            public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle state) {
            }

            public void onActivityDestroyed(android.app.Activity activity) {
            }
        });
    }
}
