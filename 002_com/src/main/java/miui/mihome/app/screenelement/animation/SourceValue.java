/*
 * Key frame values that keep the element's src attribute next to the numeric values parsed by
 * AnimationValues, storing src before delegating to the base parse.
 */
package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

public class SourceValue extends AnimationValues {
    public String src;

    public SourceValue(String[] names, ScreenElementRoot root) {
        super(names, root);
    }

    @Override
    public AnimationValues parse(Element e) throws ScreenElementLoadException {
        this.src = e.getAttribute("src");
        return super.parse(e);
    }
}
