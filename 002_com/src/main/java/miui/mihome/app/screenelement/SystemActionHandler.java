/*
 * Reacts to two built-in command names and ignores env and all other actions. "__clearResource"
 * empties the root's resource cache, or only the entry named by params when params is non-empty.
 * "__requestUpdate" calls the root's requestUpdate.
 */
package miui.mihome.app.screenelement;

import android.text.TextUtils;

public class SystemActionHandler implements CommandListener {
    private ScreenElementRoot mRoot;

    public SystemActionHandler(ScreenElementRoot root) {
        this.mRoot = root;
    }

    @Override
    public void onCommand(String action, Double env, String params) {
        if ("__clearResource".equals(action)) {
            if (TextUtils.isEmpty(params)) {
                this.mRoot.getContext().resourceCache.clear();
            } else {
                this.mRoot.getContext().resourceCache.clear(params);
            }
        } else if ("__requestUpdate".equals(action)) {
            this.mRoot.requestUpdate();
        }
    }
}
