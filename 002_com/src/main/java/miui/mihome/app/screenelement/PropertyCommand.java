/*
 * Base for commands that act on a named property of a screen element, found by the property's
 * object name when the command is initialised.
 */
package miui.mihome.app.screenelement;

import android.util.Log;

import miui.mihome.app.screenelement.elements.ScreenElement;
import miui.mihome.app.screenelement.util.ElementProperties;

public abstract class PropertyCommand extends ActionCommand {
    private ElementProperties property;
    protected ScreenElement element;

    protected PropertyCommand(ScreenElementRoot hc, ElementProperties property, String value) {
        super(hc);
        this.property = property;
    }

    public static PropertyCommand create(ScreenElementRoot hc, String propertyName, String value) {
        ElementProperties property = new ElementProperties(propertyName);
        // Only the visibility and animation properties are supported; any other name gives null,
        // so callers must check the result.
        return (PropertyCommand) ("visibility".equals(property.getPropertyName()) ? new VisibilityCommand(hc, property, value) : ("animation".equals(property.getPropertyName()) ? new AnimationCommand(hc, property, value) : null));
    }

    @Override
    public void init() {
        super.init();
        // The target is looked up once; on a miss the property is cleared, so later init calls
        // neither search nor warn again.
        if (this.property != null && this.element == null) {
            this.element = this.mRoot.findElement(this.property.getObjectName());
            if (this.element == null) {
                Log.w("ActionCommand", "could not find PropertyCommand target, name: " + this.property.getObjectName());
                this.property = null;
            }
        }

    }

    @Override
    public void trigger() {
        // Runs execute only when init found the target, so a command whose target is missing, or
        // that was never initialised, does nothing.
        if (this.element != null) {
            this.execute();
        }

    }
}
