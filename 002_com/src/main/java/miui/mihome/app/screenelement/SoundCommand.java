/*
 * Reads a sound name, keep-current and loop flags and a volume expression from element attributes,
 * and on execute asks the root to play that sound with those settings.
 */
package miui.mihome.app.screenelement;

import android.util.Log;

import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

class SoundCommand extends ActionCommand {
    private boolean keepCurrent;
    private boolean loop;
    private String soundName;
    private Expression volume;

    public SoundCommand(ScreenElementRoot root, Element en) {
        super(root);
        this.soundName = en.getAttribute("sound");
        // parseBoolean yields false for an empty attribute or any text other than "true" in any
        // case.
        this.keepCurrent = Boolean.parseBoolean(en.getAttribute("keepCur"));
        this.loop = Boolean.parseBoolean(en.getAttribute("loop"));
        this.volume = Expression.build(en.getAttribute("volume"));
        if (this.volume == null) {
            Log.e("ActionCommand", "invalid expression in SoundCommand");
        }
    }

    @Override
    protected void execute() {
        // If the volume expression failed to build, the sound plays at volume 0.
        float volume = this.volume != null ? (float) this.volume.evaluate(this.mRoot.getContext().expressionContext) : 0.0f;
        this.mRoot.playSound(this.soundName, new SoundParams(this.keepCurrent, this.loop, volume));
    }
}
