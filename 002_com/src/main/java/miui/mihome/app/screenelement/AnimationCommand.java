/*
 * Stores whether the command's value was the word play, matched without case, and on execute
 * resets the target element inherited from PropertyCommand only in that case.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.ElementProperties;

class AnimationCommand extends PropertyCommand {
    private boolean resetOnRun;

    protected AnimationCommand(final ScreenElementRoot context, final ElementProperties property, final String value) {
        super(context, property, value);
        // Value must not be null. Any other word leaves resetOnRun false, so execute then does
        // nothing.
        if (value.equalsIgnoreCase("play")) {
            resetOnRun = true;
        }
    }

    @Override
    public void execute() {
        if (resetOnRun) {
            element.reset();
        }
    }
}
