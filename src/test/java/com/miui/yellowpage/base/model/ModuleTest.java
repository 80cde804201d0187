package com.miui.yellowpage.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.List;

import org.junit.Test;

/** How a navigation or detail module from the server becomes the actions whose intents it opens. */
public class ModuleTest {
    private static String module(int tplId, String actions) {
        return "{\"moduleTplId\":" + tplId + ",\"moduleId\":7,\"actions\":[" + actions + "]}";
    }

    private static String action(String name, String params) {
        return "{\"actionName\":\"" + name + "\",\"actionParams\":" + params + "}";
    }

    @Test
    public void nativeActionsFollowTheTemplateAndSortByName() {
        Module express = Module.fromJson(null, module(1, action("callThirdApp", "{}")
                + "," + action("callNative", "{\"queryUrl\":\"http://q\",\"bizCode\":\"sf\"}")));
        assertEquals(7, express.getModuleId());
        List<Module$Action> actions = express.getActions();
        // A third-party action that names no intent action is dropped; the native one is kept.
        assertEquals(1, actions.size());
        Intent intent = actions.get(0).toIntent();
        assertEquals("com.miui.yellowppage.express_inquiry", intent.getAction());
        assertEquals("http://q", intent.getStringExtra("queryUrl"));

        Intent flow = Module.fromJson(null, module(10, action("callNative",
                "{\"suiteQuery\":\"q\",\"suiteOps\":\"46000,46002\"}"))).getActions().get(0).toIntent();
        assertEquals("com.miui.yellowpage.operator_flow_of_packages", flow.getAction());
        assertEquals("46000", flow.getStringExtra("sim_op_code"));

        Intent recharge = Module.fromJson(null, module(0, action("callNative", "{}"))).getActions().get(0).toIntent();
        assertEquals("com.miui.yellowppage.recharge", recharge.getAction());
    }

    @Test
    public void aThirdAppsExtraWithoutAValueIsLeftOut() {
        Intent intent = Module.fromJson(null, module(1, action("callThirdApp",
                "{\"action\":\"android.intent.action.VIEW\",\"extra\":\"from:yellowpage;tab\"}")))
                .getActions().get(0).toIntent();
        assertEquals("android.intent.action.VIEW", intent.getAction());
        assertEquals("yellowpage", intent.getStringExtra("from"));
    }

    @Test
    public void webPagesOfTheVendorOpenInTheInternalWebViewOthersInTheOpenOne() {
        Intent own = Module.fromJson(null, module(3, action("callWebView",
                "{\"url\":\"https://web.comm.vendor.example/a\"}"))).getActions().get(0).toIntent();
        assertEquals("com.miui.yellowppage.action.LOAD_WEBVIEW", own.getAction());
        assertEquals("https://web.comm.vendor.example/a", own.getStringExtra("web_url"));

        Intent other = Module.fromJson(null, module(3, action("callWebView",
                "{\"url\":\"http://vendor.example.other.org/\"}"))).getActions().get(0).toIntent();
        assertEquals("com.miui.yellowpage.action.LOAD_OPEN_WEBVIEW", other.getAction());
    }

    @Test
    public void unknownActionsAreDroppedAndAModuleWithoutActionsIsNone() {
        assertEquals(0, Module.fromJson(null, module(1, action("callSomethingElse", "{}"))).getActions().size());
        assertNull(Module.fromJson(null, "{\"moduleTplId\":1}"));
    }
}
