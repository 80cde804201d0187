package miui.mihome.app.screenelement;

import android.text.TextUtils;

import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.LockstyleAppItem;
import miui.mihome.app.screenelement.util.LockstyleConfig;
import miui.mihome.app.screenelement.util.ScreenVariableItem;

/**
 * The applied choices of a loaded screen (config.xml in the config folder): its variables, and its
 * apps as the "id.name", "id.package", "id.class" ... strings that findIntentInfo reads. Once
 * applied it stays so until setConfigLoaded(false) (the config changed).
 */
public class RootElement {
    private final ScreenElementRoot mRoot;
    private final String mConfigPath;
    private boolean mConfigLoaded;

    public RootElement(ScreenElementRoot root, String configPath) {
        mRoot = root;
        mConfigPath = configPath;
    }

    public void setConfigLoaded(boolean loaded) {
        mConfigLoaded = loaded;
    }

    public boolean isConfigLoaded() {
        return mConfigLoaded;
    }

    /** Applies the config file unless applied already; false when there is none to apply. */
    public boolean loadConfig() {
        if (mConfigLoaded) {
            return true;
        }
        LockstyleConfig config = new LockstyleConfig();
        if (TextUtils.isEmpty(mConfigPath) || !config.load(mConfigPath + "config.xml")) {
            return false;
        }
        VariableRegistry variables = mRoot.getVariables();
        for (ScreenVariableItem item : config.getVariables()) {
            if ("string".equals(item.type)) {
                variables.setStringByName(item.name, item.value);
            } else if ("number".equals(item.type)) {
                try {
                    variables.setNumberByName(item.name, Double.parseDouble(item.value));
                } catch (NumberFormatException e) {
                    // a malformed number leaves the variable as the screen set it
                }
            }
        }
        for (LockstyleAppItem app : config.getApps()) {
            setString(variables, app.id, "name", app.name);
            setString(variables, app.id, "package", app.packageName);
            setString(variables, app.id, "class", app.className);
            setString(variables, app.id, "action", app.action);
            setString(variables, app.id, "type", app.type);
            setString(variables, app.id, "category", app.category);
        }
        mConfigLoaded = true;
        mRoot.requestUpdate();
        return true;
    }

    private static void setString(VariableRegistry variables, String id, String property, String value) {
        if (!TextUtils.isEmpty(value)) {
            variables.setStringByName(id + "." + property, value);
        }
    }
}
