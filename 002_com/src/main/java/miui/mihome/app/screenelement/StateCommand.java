package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.ValueTracker;

abstract class StateCommand extends ActionCommand {
    private ValueTracker state;

    public StateCommand(ScreenElementRoot hc, String varName) {
        super(hc);
        this.state = new ValueTracker(varName, this.mRoot.getContext().expressionContext);
    }

    /**
     * Writes the value and then reloads the whole root. state is always set by the constructor.
     */
    protected final void updateState(int stt) {
        if (this.state != null) {
            this.state.set(stt);
            this.mRoot.reload();
        }

    }

    /** Reads the state anew (UpdateRunnable); the commands that follow a system state override it. */
    protected void update() {
    }
}
