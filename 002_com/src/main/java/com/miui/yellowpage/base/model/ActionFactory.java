/*
 * Turns one action JSON object into a Module$Action subclass, picking the class by the action name
 * and, for native actions, by the module template id. Every branch reads the same actionParams
 * object. Any unmatched combination or JSON error ends in a null return rather than an exception.
 */
package com.miui.yellowpage.base.model;

import android.text.TextUtils;

import com.miui.yellowpage.base.model.Module$Action;
import com.miui.yellowpage.base.model.action.BalanceInquiryAction;
import com.miui.yellowpage.base.model.action.ExpressInquiryAction;
import com.miui.yellowpage.base.model.action.FlowOfPackagesAction;
import com.miui.yellowpage.base.model.action.RechargeAction;
import com.miui.yellowpage.base.model.action.SmsAction;
import com.miui.yellowpage.base.model.action.ThirdAppAction;
import com.miui.yellowpage.base.model.action.WebViewAction;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionFactory {



    /**
     * Requires both actionName and actionParams; if either is missing, getString or getJSONObject
     * throws and the method returns null, even for RechargeAction, which ignores the params.
     */
    public Module$Action createAction(int moduleTpld, JSONObject json) {
        try {
            String name = json.getString("actionName");
            JSONObject paramsJSON = json.getJSONObject("actionParams");

            if (TextUtils.equals(name, Module$Action$Name.WEBVIEW.getLiteral())) {
                return WebViewAction.fromJson(paramsJSON);
            }

            if (TextUtils.equals(name, Module$Action$Name.NATIVE.getLiteral())) {

                // For a native action with a template id other than 0, 1, 2 or 10, no branch
                // matches and control falls through to the THIRD_APP name check, which also fails,
                // so null is returned.
                if (moduleTpld == 1) {
                    // Template 1 is split by content: params holding an smsList key become an
                    // SmsAction, and all others become an ExpressInquiryAction.
                    return paramsJSON.has("smsList") ? SmsAction.fromJson(paramsJSON) : ExpressInquiryAction.fromJson(paramsJSON);
                }

                if (moduleTpld == 0) {
                    return new RechargeAction();
                }

                if (moduleTpld == 2) {
                    return BalanceInquiryAction.fromJson(paramsJSON);
                }

                if (moduleTpld == 10) {
                    return FlowOfPackagesAction.fromJson(paramsJSON);
                }


            }

            if (TextUtils.equals(name, Module$Action$Name.THIRD_APP.getLiteral())) {
                return ThirdAppAction.fromJson(paramsJSON);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
