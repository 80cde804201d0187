/*
 * Turns a slider action into either an Android Intent or a direct command run. buildIntent builds
 * an intent when actionInfo is set. Otherwise it performs actionCommand, or fallbackCommand when
 * there is none, and returns null. The app item is looked up in the slider's root at most once
 * between finish calls, and init, pause, resume and finish are passed on to both commands.
 */
package miui.mihome.app.screenelement.elements;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import miui.mihome.app.screenelement.ActionCommand;
import miui.mihome.app.screenelement.CommandTrigger;
import miui.mihome.app.screenelement.util.LockstyleAppItem;

class ActionHandler {
    public LockstyleAppItem actionInfo;
    public ActionCommand actionCommand;
    /**
     * True once the first intent build has looked actionInfo up in the root; finish clears it so
     * the next build looks again.
     */
    public boolean resolved;
    public CommandTrigger fallbackCommand;
    final AdvancedSlider slider;

    ActionHandler(AdvancedSlider advancedSlider) {
        this.slider = advancedSlider;
    }

    public Intent buildIntent() {
        if (this.actionInfo != null) {
            return buildResolvedIntent();
        }
        // Only one command runs: actionCommand wins over fallbackCommand, and with neither set
        // nothing happens.
        if (this.actionCommand != null) {
            this.actionCommand.perform();
        } else if (this.fallbackCommand != null) {
            this.fallbackCommand.perform();
        }
        return null;
    }

    private Intent buildResolvedIntent() {
        if (this.actionInfo == null) {
            return null;
        }
        if (!this.resolved) {
            LockstyleAppItem item = this.slider.mRoot.findAppItem(this.actionInfo.id);
            // The found item replaces actionInfo only when it has a non-empty action; otherwise
            // the configured item is kept, yet resolved is still set so the lookup is not retried.
            if (!(item == null || TextUtils.isEmpty(item.action))) {
                this.actionInfo = item;
            }
            this.resolved = true;
        }
        Intent intent = new Intent();
        if (!(TextUtils.isEmpty(this.actionInfo.action))) {
            intent.setAction(this.actionInfo.action);
        }
        if (!(TextUtils.isEmpty(this.actionInfo.type))) {
            intent.setType(this.actionInfo.type);
        }
        if (!(TextUtils.isEmpty(this.actionInfo.category))) {
            intent.addCategory(this.actionInfo.category);
        }
        // A component is set only when both the package and class names are present; with either
        // missing the intent stays implicit.
        if (!(TextUtils.isEmpty(this.actionInfo.packageName) || TextUtils.isEmpty(this.actionInfo.className))) {
            intent.setComponent(new ComponentName(this.actionInfo.packageName, this.actionInfo.className));
        }
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(872415232);
        return intent;
    }

    public void finish() {
        if (this.actionCommand != null) {
            this.actionCommand.finish();
        }
        if (this.fallbackCommand != null) {
            this.fallbackCommand.finish();
        }
        this.resolved = false;
    }

    public void init() {
        if (this.actionCommand != null) {
            this.actionCommand.init();
        }
        if (this.fallbackCommand != null) {
            this.fallbackCommand.init();
        }
    }

    public void pause() {
        if (this.actionCommand != null) {
            this.actionCommand.pause();
        }
        if (this.fallbackCommand != null) {
            this.fallbackCommand.pause();
        }
    }

    public void resume() {
        if (this.actionCommand != null) {
            this.actionCommand.resume();
        }
        if (this.fallbackCommand != null) {
            this.fallbackCommand.resume();
        }
    }
}
