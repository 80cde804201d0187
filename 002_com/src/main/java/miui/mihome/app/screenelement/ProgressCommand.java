package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.ProgressValue;

abstract class ProgressCommand extends ActionCommand {
    private ProgressValue progressValue;

    public ProgressCommand(ScreenContext context, String progress) {
        super(context);
        progressValue = new ProgressValue(progress, mScreenContext.getEnvironment().data);
    }

    /**
     * Stores the value, then requests an update so the screen shows the new progress.
     */
    protected final void updateProgress(int progress) {
        if (progressValue != null) {
            progressValue.set(progress);
            mScreenContext.getEnvironment().requestUpdate();
        }
    }

}
