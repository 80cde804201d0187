/*
 * Wraps another command so that running it posts a CommandRunnable to the root after a fixed delay
 * instead of acting at once, while init goes straight to the wrapped command.
 */
package miui.mihome.app.screenelement;

class DelayedActionCommand extends ActionCommand {
    ActionCommand wrappedCommand;
    private long delayMillis;

    public DelayedActionCommand(ActionCommand command, long delayMillis) {
        super(command.getRoot());
        this.wrappedCommand = command;
        this.delayMillis = delayMillis;
    }

    @Override
    public void init() {
        this.wrappedCommand.init();
    }

    @Override
    protected void execute() {
        mRoot.postDelayed(new CommandRunnable(this), this.delayMillis);
    }
}
