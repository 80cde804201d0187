package miui.mihome.app.screenelement;

import java.util.ArrayList;

import miui.mihome.app.screenelement.elements.ScreenElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Trigger nodes of an element's Triggers node: each runs its commands when the element reports
 * one of the actions its "action" attribute names (several may be given, comma separated, e.g.
 * "down,up").
 */
public class TriggerSet {
    private final ArrayList<String[]> mActions = new ArrayList<>();
    private final ArrayList<ElementCommand> mCommands = new ArrayList<>();

    public TriggerSet(Element triggersEle, ScreenElement element) {
        NodeList children = triggersEle.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("Trigger")) {
                Element trigger = (Element) node;
                this.mActions.add(trigger.getAttribute("action").split(","));
                this.mCommands.add(new ElementCommand(trigger, element.getRoot()));
            }
        }
    }

    public void onAction(String action) {
        for (int i = 0; i < this.mCommands.size(); i++) {
            for (String name : this.mActions.get(i)) {
                if (name.trim().equals(action)) {
                    this.mCommands.get(i).perform();
                    break;
                }
            }
        }
    }

    public void init() {
        for (ElementCommand command : this.mCommands) {
            command.init();
        }
    }

    public void finish() {
        for (ElementCommand command : this.mCommands) {
            command.finish();
        }
    }

    public void pause() {
        for (ElementCommand command : this.mCommands) {
            command.pause();
        }
    }

    public void resume() {
        for (ElementCommand command : this.mCommands) {
            command.resume();
        }
    }
}
