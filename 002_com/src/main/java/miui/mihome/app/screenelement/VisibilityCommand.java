/*
 * Shows, hides or toggles an element on execute, chosen by whether the value is "toggle", "true"
 * or "false", ignoring case.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.ElementProperties;

class VisibilityCommand extends PropertyCommand {
    private boolean mIsShow;
    private boolean toggle;

    protected VisibilityCommand(ScreenElementRoot root, ElementProperties element, String value) {
        super(root, element, value);
        if (value.equalsIgnoreCase("toggle")) {
            this.toggle = true;
        } else if (value.equalsIgnoreCase("true")) {
            this.mIsShow = true;
        } else if (value.equalsIgnoreCase("false")) {
            // Any other value leaves both flags false, so execute hides the element.
            this.mIsShow = false;
        }
    }

    @Override
    public void execute() {
        if (this.toggle) {
            this.element.show(!this.element.isVisible());
        } else {
            this.element.show(this.mIsShow);
        }
    }
}
