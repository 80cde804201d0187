package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

/** Told of each child element that ElementUtils.forEachChild visits. */
public interface ElementCallback {
    void onElement(Element element);
}
