/*
 * Abstract base for data sources tied to a ScreenElementRoot. init clears the finished and paused
 * flags, finish sets the finished flag, and pause and resume toggle the paused flag. refresh does
 * nothing and getName returns null unless a subclass overrides them.
 */
package miui.mihome.app.screenelement.data;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementContext;

public abstract class BaseDataSource {
    protected ScreenElementRoot element;
    protected boolean mFinished;
    protected boolean paused;

    public void init() {
        this.mFinished = false;
        this.paused = false;
    }

    public void finish() {
        this.mFinished = true;
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public void refresh() {
    }

    public BaseDataSource(ScreenElementRoot element) {
        this.element = element;
    }

    /**
     * Reads through the stored root element, so this fails with a NullPointerException if the
     * constructor was given null.
     */
    protected ScreenElementContext getContext() {
        return this.element.getContext();
    }

    public CharSequence getName() {
        return null;
    }
}
