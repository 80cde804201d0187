package miui.mihome.app.screenelement.elements;

/** Visits the elements of a screen (ScreenElement.accept; groups hand it on to their children). */
public interface ScreenElementVisitor {
    void visit(ScreenElement element);
}
