/*
 * A transform element that draws nothing itself. It keeps the parent element it was built under
 * and records whether its "align" attribute is "absolute", compared case-insensitively; callers
 * read this flag through isAbsolute.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;

import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

class AbsoluteScreenElement extends BaseTransformElement {
    final BaseScreenElement parentElement;
    private boolean absolute;

    public AbsoluteScreenElement(final BaseScreenElement e, final Element ele, final ScreenElementRoot root) {
        super(ele, root);
        this.parentElement = e;
        String align = this.readString(ele, "align");
        if (align.equalsIgnoreCase("absolute")) {
            this.absolute = true;
        }
    }

    public final boolean isAbsolute() {
        return this.absolute;
    }

    @Override
    protected void drawElement(Canvas c) {
    }
}
