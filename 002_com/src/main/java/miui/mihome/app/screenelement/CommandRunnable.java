package miui.mihome.app.screenelement;

class CommandRunnable implements Runnable {
    final DelayedActionCommand owner;

    CommandRunnable(DelayedActionCommand owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // wrappedCommand is read when the runnable runs, not when it is constructed.
        this.owner.wrappedCommand.trigger();
    }
}
