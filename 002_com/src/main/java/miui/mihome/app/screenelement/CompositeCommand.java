/*
 * Action command that groups child commands read from the children of its XML element, each child
 * being handed to a ChildCommandListener bound to this command. The lifecycle calls init, finish,
 * pause and resume are forwarded to every child in list order, and running the group triggers each
 * child in that same order.
 */
package miui.mihome.app.screenelement;

import java.util.ArrayList;

import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

class CompositeCommand extends ActionCommand {
    ArrayList<ActionCommand> commands = new ArrayList();

    public CompositeCommand(ScreenElementRoot hc, Element ele) {
        super(hc);
        ElementUtils.forEachChild(ele, null, new ChildCommandListener(this));
    }

    @Override
    public void init() {
        for (ActionCommand cmd : this.commands) {
            cmd.init();
        }

    }

    @Override
    public void finish() {
        for (ActionCommand cmd : this.commands) {
            cmd.finish();
        }

    }

    @Override
    public void pause() {
        for (ActionCommand cmd : this.commands) {
            cmd.pause();
        }

    }

    @Override
    public void resume() {
        for (ActionCommand cmd : this.commands) {
            cmd.resume();
        }

    }

    @Override
    protected void execute() {
        for (ActionCommand cmd : this.commands) {
            cmd.trigger();
        }

    }
}
