package miui.mihome.app.screenelement;

import android.text.TextUtils;

import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * A command of a screen's XML that an element runs (a slider's end point, a variable's change).
 * perform() runs it; trigger() is where a command checks whether it can run (PropertyCommand
 * needs its target) before execute() does the work. A "delay" attribute (milliseconds) makes
 * the command run that much later.
 */
public abstract class ActionCommand {
    protected final ScreenElementRoot mRoot;

    protected ActionCommand(ScreenElementRoot root) {
        this.mRoot = root;
    }

    /**
     * The command of a node: Command (target="name.property" value=...), VariableCommand,
     * IntentCommand, ExternCommand, SoundCommand, or MultiCommand holding several; null for any
     * other node.
     */
    public static ActionCommand create(Element ele, ScreenElementRoot root) {
        if (ele == null) {
            return null;
        }
        String tag = ele.getTagName();
        ActionCommand command = null;
        if (tag.equals("Command")) {
            String target = ele.getAttribute("target");
            if (!TextUtils.isEmpty(target)) {
                command = PropertyCommand.create(root, target, ele.getAttribute("value"));
            }
        } else if (tag.equals("VariableCommand")) {
            command = new VariableAssignmentCommand(root, ele);
        } else if (tag.equals("IntentCommand")) {
            command = new IntentCommand(root, ele);
        } else if (tag.equals("ExternCommand")) {
            command = new CallCommand(root, ele);
        } else if (tag.equals("SoundCommand")) {
            command = new SoundCommand(root, ele);
        } else if (tag.equals("MultiCommand")) {
            command = new CompositeCommand(root, ele);
        }
        long delay = ElementUtils.getLongAttribute(ele, "delay");
        if (command != null && delay > 0) {
            command = new DelayedActionCommand(command, delay);
        }
        return command;
    }

    public ScreenElementRoot getRoot() {
        return this.mRoot;
    }

    public void init() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void finish() {
    }

    public void perform() {
        trigger();
    }

    public void trigger() {
        execute();
    }

    protected abstract void execute();
}
