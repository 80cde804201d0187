/*
 * Parses a module's JSON into its template id, its module id and a list of actions. The actions
 * are built by one shared ActionFactory and sorted by name. findResolvableIntent then walks such a
 * list in order and returns the first intent that the device can handle.
 */
package com.miui.yellowpage.base.model;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import miui.provider.yellowpage.utils.IntentUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module {
    private int mModuleTplId;

    private List<Module$Action> mActions;

    private int moduleId;

    /**
     * Static, so one factory serves every parse in the process.
     */
    private static ActionFactory actionFactory = new ActionFactory();

    public Module(int moduleTplId, int moduleId, List<Module$Action> actions) {
        mModuleTplId = moduleTplId;
        this.moduleId = moduleId;
        mActions = actions;
    }

    public int getModuleId() {
        return moduleId;
    }

    public List<Module$Action> getActions() {
        return mActions;
    }

    /**
     * Returns null on malformed JSON or when "moduleTplId" or "actions" is missing; a missing
     * "moduleId" falls back to 0 through optInt.
     */
    public static Module fromJson(Context context, String jsString) {
        try {
            JSONObject jsObject = new JSONObject(jsString);
            int moduleTplId = jsObject.getInt("moduleTplId");
            int moduleId = jsObject.optInt("moduleId");
            JSONArray jsActions = jsObject.getJSONArray("actions");
            List<Module$Action> actions = new LinkedList<Module$Action>();
            for (int i = 0; i < jsActions.length(); ++i) {
                JSONObject jsAction = jsActions.getJSONObject(i);
                // The factory may return null for an entry; those entries are skipped, not added
                // as placeholders.
                Module$Action action = createAction(moduleTplId, jsAction);
                if (action != null) {
                    action.setModuleId(moduleId);
                    actions.add(action);
                }

                // The list is re-sorted after each element, so it is ordered by name once the loop
                // ends.
                Collections.sort(actions);
            }

            return new Module(moduleTplId, moduleId, actions);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Module$Action createAction(int moduleTplId, JSONObject jsonObject) {
        return actionFactory.createAction(moduleTplId, jsonObject);
    }

    /**
     * Returns null for an empty list or when no intent resolves. toIntent() is called again for
     * the match, so the caller gets the Intent from that second call.
     */
    public static Intent findResolvableIntent(Context context, List<Module$Action> actions) {
        for (Module$Action action : actions) {
            if (IntentUtils.canResolveIntent(context, action.toIntent())) {
                return action.toIntent();
            }
        }
        return null;
    }
}
