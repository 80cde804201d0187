/*
 * Builds list entries for yellow page modules from a JSON array, and holds each entry's title,
 * subtitle, icons, template id and chosen action. parse walks the array and lets Module.fromJson
 * read each element. It then asks resolveAction which of the module's actions to use, and
 * resolveAction checks third-party apps through isPackageInstalled. Modules whose chosen action
 * yields no intent are dropped. The rest get a Bundle attached to the action and become a plain
 * ModuleEntry, or an InstallPromptEntry when the app still has to be downloaded.
 */
package com.miui.yellowpage.base.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miui.provider.yellowpage.utils.IntentUtils;
import normerio.miui.provider.yellowpage.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.miui.yellowpage.base.model.action.ThirdAppAction;

public class ModuleEntry extends ItemPosition {
    private Module$Action action;
    private String actionIcon;
    private int moduleId;
    private int mModuleTplId;
    private String moduleIcon;
    private String subTitle;
    private String mTitle;

    /**
     * Stores every value as given; viewType, greyTop, greyBottom and isFirst are handed to
     * ItemPosition.
     */
    public ModuleEntry(int viewType, int moduleTplId, int moduleId, String title, String subTitle, String moduleIcon, String actionIcon, Module$Action action, boolean greyTop, boolean greyBottom, boolean isFirst) {
        super(viewType, greyTop, greyBottom, isFirst);
        this.mTitle = title;
        this.subTitle = subTitle;
        this.moduleIcon = moduleIcon;
        this.actionIcon = actionIcon;
        this.action = action;
        this.mModuleTplId = moduleTplId;
        this.moduleId = moduleId;
    }

    /**
     * Fixes the view type at 2; parse builds its plain entries through this form.
     */
    public ModuleEntry(int moduleTplId, int moduleId, String title, String subTitle, String moduleIcon, String actionIcon, Module$Action action, boolean greyTop, boolean greyBottom, boolean isFirst) {
        this(2, moduleTplId, moduleId, title, subTitle, moduleIcon, actionIcon, action, greyTop, greyBottom, isFirst);
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getActionIcon() {
        return this.actionIcon;
    }

    public String getModuleIcon() {
        return this.moduleIcon;
    }

    public Module$Action getAction() {
        return this.action;
    }

    public int getModuleTplId() {
        return this.mModuleTplId;
    }

    /**
     * Returns null when context is null, tplIds is empty or the array has no elements; otherwise
     * returns a list that is empty when every module is skipped. A missing moduleTplId, moduleId,
     * title, subTitle, actionIcon or moduleIcon key raises JSONException, which escapes unchanged.
     */
    public static ArrayList<ModuleEntry> parse(Context context, long productId, String lgName, String tplIds) throws JSONException {
        try {
            if (context == null || TextUtils.isEmpty(tplIds)) {
                return null;
            }
            Log.d("YellowPageModuleEntry", "The module json " + tplIds);
            ArrayList<ModuleEntry> entries = new ArrayList();
            JSONArray jsonArray = new JSONArray(tplIds);
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            int j = 0;
            while (j < jsonArray.length()) {
                JSONObject moduleJson = jsonArray.getJSONObject(j);
                // The element is reserialized to a string for Module.fromJson; a null result skips
                // the element before any field is read.
                Module module = Module.fromJson(context, moduleJson.toString());
                if (module != null) {
                    ResolvedAction resolvedAction = resolveAction(context, module.getActions());
                    Intent actionIntent = resolvedAction.intent;
                    int moduleTplId = moduleJson.getInt("moduleTplId");
                    int moduleId = moduleJson.getInt("moduleId");
                    String title = moduleJson.getString("title");
                    String subTitle = moduleJson.getString("subTitle");
                    String actionIcon = moduleJson.getString("actionIcon");
                    String moduleIcon = moduleJson.getString("moduleIcon");
                    // A null intent means no action resolved or the third-party app is already
                    // installed, so the module gets no entry.
                    if (actionIntent != null) {
                        // The bundle is stored on the chosen action through setData, so the source
                        // tag, title, module id, product id and logistics name travel with that
                        // action object.
                        Bundle bundle = new Bundle();
                        bundle.putString("source", "yellowpage");
                        bundle.putString("web_title", title);
                        bundle.putInt("moduleId", moduleId);
                        bundle.putLong("sid", productId);
                        bundle.putString("logistics_name", lgName);
                        resolvedAction.action.setData(bundle);
                        ModuleEntry moduleEntry;
                        // isFirst counts added entries, not array positions: if element 0 is
                        // skipped and element 1 kept, element 1 gets isFirst true. Every entry is
                        // built with greyTop false and greyBottom true.
                        if (resolvedAction.resolvable) {
                            // resolvable is true only for a not-installed third-party app with a
                            // download package, so the row becomes an install prompt.
                            moduleEntry = new InstallPromptEntry(moduleTplId, moduleId, title, subTitle, moduleIcon, actionIcon,
                                    resolvedAction.action, false, true, entries.size() == 0);
                            entries.add(moduleEntry);
                        } else {
                            moduleEntry = new ModuleEntry(moduleTplId, moduleId, title, subTitle, moduleIcon, actionIcon,
                                    resolvedAction.action, false, true, entries.size() == 0);
                            entries.add(moduleEntry);
                        }
                    }
                }
                j++;
            }
            return entries;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Picks the first action whose intent resolves; a third-party app that is already installed yields no intent.
    private static ResolvedAction resolveAction(Context context, List<Module$Action> actions) {
        // With an empty list or no resolving action, the result has a null intent, a false flag
        // and a null action.
        Intent actionIntent = null;
        boolean resolvable = false;
        Module$Action resolvableAction = null;

        Iterator iterator = actions.iterator();
        while (iterator.hasNext()) {
            Module$Action action = (Module$Action) iterator.next();
            Intent intent = action.toIntent();
            if (IntentUtils.canResolveIntent(context, intent)) {
                if (action.getType() != Module$Action$Type.THIRD_APP) {
                    resolvableAction = action;
                    actionIntent = intent;
                    resolvable = false;
                    break;
                }
                // An empty download package skips the install check, and the action is taken like
                // a plain one below.
                String pkg = ((ThirdAppAction) action).getDownloadPackage();
                if (!TextUtils.isEmpty(pkg)) {
                    // Installed keeps the action but clears the intent so parse drops the module;
                    // not installed keeps the intent and marks it for an install prompt.
                    if (isPackageInstalled(context, pkg)) {
                        resolvableAction = action;
                        actionIntent = null;
                        resolvable = false;
                        break;
                    } else {
                        resolvableAction = action;
                        actionIntent = intent;
                        resolvable = true;
                        break;
                    }
                }
                resolvableAction = action;
                actionIntent = intent;
                resolvable = false;
                break;
            }
        }
        return new ResolvedAction(actionIntent, resolvable, resolvableAction);
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed;
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
            // log line means it is installed.
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            Log.d("YellowPageModuleEntry", packageName + " is installed");
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("YellowPageModuleEntry", "package not found");
            installed = false;
        }
        return installed;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception propagates unchanged; the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
