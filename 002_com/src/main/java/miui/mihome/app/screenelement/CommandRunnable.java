package miui.mihome.app.screenelement;

class CommandRunnable implements Runnable {
    final AnimationHost owner;

    CommandRunnable(AnimationHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // mCommand is read when the runnable runs, not when it is constructed.
        this.owner.mCommand.trigger();
    }
}
