/*
 * Base for commands that report progress by writing an integer into the expression variable named
 * by progress.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.ValueTracker;

abstract class ProgressCommand extends ActionCommand {
    private ValueTracker progressValue;

    public ProgressCommand(ScreenElementRoot context, String progress) {
        super(context);
        progressValue = new ValueTracker(progress, mRoot.getContext().expressionContext);
    }

    protected final void updateProgress(int progress) {
        // The variable is written first, then the root is asked to update, so elements bound to it
        // redraw with the new value.
        if (progressValue != null) {
            progressValue.set(progress);
            mRoot.requestUpdate();
        }
    }

}
