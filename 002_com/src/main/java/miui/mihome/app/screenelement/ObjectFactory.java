package miui.mihome.app.screenelement;

/**
 * Something that a host registers by name on a ScreenElementContext, for the elements of a screen
 * to look up; its name must be the one it is registered under.
 */
public abstract class ObjectFactory {
    public abstract String getName();
}
