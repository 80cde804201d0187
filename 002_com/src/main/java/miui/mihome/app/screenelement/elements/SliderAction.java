/*
 * Describes what a slider does when it is triggered: build an intent from intent info, or run an
 * ActionCommand or a secondary ElementCommand. getIntent prefers the intent info. Otherwise it
 * performs the first command that is set and returns null. The intent info is looked up by id on
 * the slider's root once, and finish clears that flag so the next use looks it up again. init,
 * pause, resume and finish forward to whichever commands are set.
 */
package miui.mihome.app.screenelement.elements;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import miui.mihome.app.screenelement.ActionCommand;
import miui.mihome.app.screenelement.ElementCommand;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.IntentInfo;

class SliderAction {
    public ActionCommand actionCommand;
    public IntentInfo actionInfo;
    public boolean resolved;
    public ElementCommand secondaryAction;
    final AdvancedSlider slider;

    SliderAction(AdvancedSlider advancedSlider) {
        this.slider = advancedSlider;
    }

    /**
     * When actionInfo is set, neither command is performed, even if one is present.
     */
    public Intent getIntent() {
        if (this.actionInfo != null) {
            return buildIntent();
        }
        // A command is performed here as a side effect, and a null intent is returned.
        if (this.actionCommand != null) {
            this.actionCommand.perform();
            return null;
        } else if (this.secondaryAction != null) {
            this.secondaryAction.perform();
            return null;
        } else {
            return null;
        }
    }

    private Intent buildIntent() {
        if (this.actionInfo == null) {
            return null;
        }
        // The looked-up info replaces the current one only if it has a non-empty action. The flag
        // is set either way, so the lookup runs at most once until finish.
        if (!this.resolved) {
            IntentInfo resolvedActionInfo = this.slider.mRoot.findIntentInfo(this.actionInfo.id);
            if (resolvedActionInfo != null && !TextUtils.isEmpty(resolvedActionInfo.action)) {
                this.actionInfo = resolvedActionInfo;
            }
            this.resolved = true;
        }
        // ElementUtils decides which actions are invalid, and for those no intent is built.
        if (ElementUtils.isInvalidAction(this.actionInfo.action)) {
            return null;
        }
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(this.actionInfo.action)) {
            intent.setAction(this.actionInfo.action);
        }
        if (!TextUtils.isEmpty(this.actionInfo.type)) {
            intent.setType(this.actionInfo.type);
        }
        if (!TextUtils.isEmpty(this.actionInfo.category)) {
            intent.addCategory(this.actionInfo.category);
        }
        // A component is set only when both the package and the class name are present.
        if (!TextUtils.isEmpty(this.actionInfo.packageName) && !TextUtils.isEmpty(this.actionInfo.className)) {
            intent.setComponent(new ComponentName(this.actionInfo.packageName, this.actionInfo.className));
        }
        // NEW_TASK | SINGLE_TOP | CLEAR_TOP
        intent.setFlags(872415232);
        return intent;
    }

    public void finish() {
        if (this.actionCommand != null) {
            this.actionCommand.finish();
        }
        if (this.secondaryAction != null) {
            this.secondaryAction.finish();
        }
        // Clearing the flag makes the next buildIntent look the info up again.
        this.resolved = false;
    }

    public void init() {
        if (this.actionCommand != null) {
            this.actionCommand.init();
        }
        if (this.secondaryAction != null) {
            this.secondaryAction.init();
        }
    }

    public void pause() {
        if (this.actionCommand != null) {
            this.actionCommand.pause();
        }
        if (this.secondaryAction != null) {
            this.secondaryAction.pause();
        }
    }

    public void resume() {
        if (this.actionCommand != null) {
            this.actionCommand.resume();
        }
        if (this.secondaryAction != null) {
            this.secondaryAction.resume();
        }
    }
}
