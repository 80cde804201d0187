package com.miui.antispam.firewall.tecent.engine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.tmsecure.common.ManagerCreator;
import com.tencent.tmsecure.common.TMSApplication;
import com.tencent.tmsecure.module.aresengine.AresEngineManager;
import com.tencent.tmsecure.module.aresengine.FilterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The engine service as the settings screens drive it: each start re-reads the quiet-mode settings. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class FilterServiceTest {
    @Test
    public void callFilterFollowsTheUnknownCallerSetting() {
        Application app = RuntimeEnvironment.getApplication();
        TMSApplication.init(app, FilterService.class, null);
        ServiceController<FilterService> controller = Robolectric.buildService(FilterService.class).create();
        AresEngineManager engine = ManagerCreator.getManager(AresEngineManager.class);
        FilterConfig config = engine.findIntercepter("incoming_call").dataFilter().getConfig();
        assertEquals(-1, config.get(32));

        Settings.System.putInt(app.getContentResolver(), "call_act_of_unknown", 1);
        controller.withIntent(new Intent("setIncomingCallFilter")).startCommand(0, 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        config = engine.findIntercepter("incoming_call").dataFilter().getConfig();
        assertEquals(1, config.get(32));
        assertEquals(0, config.get(8));
    }
}
