package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * The commands of an element's Trigger node, run together (a variable's change, a slider's
 * trigger, a data source's provider).
 */
public class ElementCommand extends CompositeCommand {
    public ElementCommand(Element triggerEle, ScreenElementRoot root) {
        super(root, triggerEle);
    }

    /** The command of the element's Trigger child; null when it has none. */
    public static ElementCommand create(Element ele, ScreenElementRoot root) {
        Element trigger = ElementUtils.getChild(ele, "Trigger");
        return trigger == null ? null : new ElementCommand(trigger, root);
    }
}
