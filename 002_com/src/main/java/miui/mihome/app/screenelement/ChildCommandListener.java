/*
 * Builds an ActionCommand from each child XML element using the host CompositeCommand's root, and
 * appends it to the host's commands; a child that yields no command is skipped.
 */
package miui.mihome.app.screenelement;

import org.w3c.dom.Element;

import miui.mihome.app.screenelement.util.ElementCallback;

class ChildCommandListener implements ElementCallback {
    final CompositeCommand host;

    ChildCommandListener(CompositeCommand compositeCommand) {
        this.host = compositeCommand;
    }

    @Override
    public void onElement(Element childElem) {
        ActionCommand command = ActionCommand.create(childElem, this.host.mRoot);
        if (command != null) {
            this.host.commands.add(command);
        }
    }
}
