/*
 * Builds a lookup from an owner string to the SmsAction parsed from the same JSON array element.
 * getAction then finds the action for a talker.
 */
package com.miui.yellowpage.base.model;

import java.util.HashMap;
import java.util.Map;

import com.miui.yellowpage.base.model.action.SmsAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerActionMap {
    private Map<String, SmsAction> actionsByOwner;

    public OwnerActionMap(Map<String, SmsAction> actions) {
        actionsByOwner = actions;
    }

    /**
     * Returns null when no action is stored for this talker.
     */
    public SmsAction getAction(String talker) {
        return actionsByOwner.get(talker);
    }

    /**
     * A JSONException ends parsing at the failing element but keeps earlier entries, so malformed
     * input yields an empty map rather than null. When an owner repeats, the later action replaces
     * the earlier one.
     */
    public static OwnerActionMap fromJson(String jsonData) {
        Map<String, SmsAction> actions = new HashMap<String, SmsAction>();
        try {
            JSONArray jsArray = new JSONArray(jsonData);
            for (int i = 0; i < jsArray.length(); ++i) {
                JSONObject jsObject = jsArray.getJSONObject(i);
                String owner = jsObject.getString("owner");
                SmsAction action = SmsAction.fromJson(jsObject);
                if (action != null) {
                    actions.put(owner, action);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new OwnerActionMap(actions);
    }
}
