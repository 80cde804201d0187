/*
 * Base for XML-configured data sources: the constructor reads the name, dependency and
 * refreshAtStart attributes and builds an optional provider command from the same element. init
 * resets the finished and paused flags, initialises the var arrays and the provider, then starts a
 * query. pause, resume and finish forward to the provider before setting their flags. Subclasses
 * report new data through notifyUpdated, which runs the provider, tells the listener the source
 * name and asks the root to redraw. createVariable and createVarArray return null here and serve
 * as subclass hooks.
 */
package miui.mihome.app.screenelement.data;

import android.text.TextUtils;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ElementCommand;
import miui.mihome.app.screenelement.ScreenElementContext;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

public abstract class DataSource2 {
    private RecommendItemView listener;
    protected boolean mFinished;
    protected String mName;
    protected boolean mPaused;
    protected ElementCommand mProvider;
    protected boolean mRefreshAtStart = true;
    protected ScreenElementRoot mRoot;
    private String mDependency;
    protected ArrayList<BinderItem> mVariables = new ArrayList<>();
    protected ArrayList<VarArray> mVarArrays = new ArrayList<>();

    public DataSource2(Element ele, ScreenElementRoot root) {
        boolean z = true;
        this.mRoot = root;
        if (ele != null) {
            this.mName = ele.getAttribute("name");
            this.mDependency = ele.getAttribute("dependency");
            // Only the value "false", in any case, turns this off; a missing attribute comes back
            // from DOM as an empty string and keeps the default true.
            if ("false".equalsIgnoreCase(ele.getAttribute("refreshAtStart"))) {
                z = false;
            }
            this.mRefreshAtStart = z;
            this.mProvider = ElementCommand.create(ele, this.mRoot);
        }
    }

    protected ScreenElementContext getContext() {
        return this.mRoot.getContext();
    }

    public void init() {
        this.mFinished = false;
        this.mPaused = false;
        // Null entries in the list are skipped, not initialised.
        for (VarArray v : this.mVarArrays) {
            if (v != null) {
                v.init();
            }
        }
        if (this.mProvider != null) {
            this.mProvider.init();
        }
        // A source with a dependency never queries here, and neither does one with refreshAtStart
        // disabled.
        if (TextUtils.isEmpty(getDependency()) && this.mRefreshAtStart) {
            startQuery();
        }
    }

    public void startQuery() {
    }

    protected BinderItem createVariable(Element ele) {
        return null;
    }

    protected VarArray createVarArray(Element ele) {
        return null;
    }

    public void finish() {
        if (this.mProvider != null) {
            this.mProvider.finish();
        }
        this.mFinished = true;
    }

    public void pause() {
        if (this.mProvider != null) {
            this.mProvider.pause();
        }
        this.mPaused = true;
    }

    public void resume() {
        if (this.mProvider != null) {
            this.mProvider.resume();
        }
        this.mPaused = false;
    }

    public String getName() {
        return this.mName;
    }

    public void setListener(RecommendItemView view) {
        this.listener = view;
    }

    public String getDependency() {
        return this.mDependency;
    }

    public void tick() {
    }

    public void refresh() {
    }

    /**
     * Final, so every subclass notifies in the same order: provider action, then listener, then
     * redraw request.
     */
    protected final void notifyUpdated() {
        if (this.mProvider != null) {
            this.mProvider.perform();
        }
        // The listener is told only when one is set and the source has a non-empty name, since the
        // name is its only argument.
        if (!(this.listener == null || TextUtils.isEmpty(this.mName))) {
            this.listener.onUpdated(this.mName);
        }
        this.mRoot.requestUpdate();
    }

    protected void registerVariable(Element ele) {
        ElementUtils.traverseChildElements(ele, "Variable", new VariableElementHandler(this));
    }

    protected void registerVarArray(Element ele) {
        ElementUtils.traverseChildElements(ele, "VarArray", new VarArrayElementHandler(this));
    }
}
