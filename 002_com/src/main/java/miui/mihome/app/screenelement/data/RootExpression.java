/*
 * Wraps an expression and caches its number and string results, recomputing them when a variable
 * it reads shows a new version in the registry or when alwaysRecompute is set. On the first
 * evaluation of either kind, a VariableVersionVisitor built with this root is run over the wrapped
 * expression, and versionSet is then copied into the versions array. Every later call scans that
 * array against the registry. A change found by one evaluate path clears the other path's cached
 * flag.
 */
package miui.mihome.app.screenelement.data;

import java.util.HashSet;

public class RootExpression extends Expression {
    private Expression expression;
    /**
     * The set is keyed by index and type, so a variable that is read several times is tracked only
     * once.
     */
    private HashSet<RootExpression$VarVersion> versionSet;
    private double cachedNumber;
    private String cachedString;
    private boolean numberInitialized = false;
    private boolean stringInitialized = false;
    private RootExpression$VarVersion[] versions;
    /**
     * This stays null until dependencies are collected, which limits that collection to the first
     * evaluation of either kind.
     */
    private VariableVersionVisitor listener = null;
    /**
     * When this is true, both caches are recomputed on every call after the first, even with no
     * version change.
     */
    boolean alwaysRecompute;

    public RootExpression(Expression expression) {
        versionSet = new HashSet<RootExpression$VarVersion>();
        this.expression = expression;
    }

    public void addVersion(RootExpression$VarVersion v) {
        versionSet.add(v);
    }

    // The cached value is recomputed only when a tracked variable's version has changed.
    @Override
    public double evaluate(VariableRegistry vr) {
        if (!numberInitialized) {
            cachedNumber = expression.evaluate(vr);
            if (listener == null) {
                listener = new VariableVersionVisitor(this, vr);
                expression.accept(listener);
                // With no tracked variables, versions stays null and the scan is skipped, so the
                // number can then change only through alwaysRecompute.
                if (versionSet.size() <= 0) {
                    versions = null;
                } else {
                    versions = new RootExpression$VarVersion[versionSet.size()];
                    versionSet.toArray(versions);
                }
            }
            numberInitialized = true;
        } else {
            boolean recompute = false;
            if (versions != null) {
                for (int i = 0; i < versions.length; i++) {
                    if (versions[i] != null) {
                        int version;
                        if (versions[i].type == RootExpression$VarVersion$Type.NUM) {
                            version = vr.getNumberVersion(versions[i].mIndex);
                        } else {
                            version = vr.getStringVersion(versions[i].mIndex);
                        }

                        if (versions[i].mVersion != version) {
                            versions[i].mVersion = version;
                            recompute = true;
                        }
                    }
                }
            }
            // The scan above has already stored the new versions, so evaluateString would find no
            // change; clearing its flag stops it returning a stale string.
            if (recompute) stringInitialized = false;
            if (recompute || alwaysRecompute) cachedNumber = expression.evaluate(vr);
        }
        return cachedNumber;
    }

    @Override
    public String evaluateString(VariableRegistry vr) {
        if (!stringInitialized) {
            cachedString = expression.evaluateString(vr);
            if (listener == null) {
                listener = new VariableVersionVisitor(this, vr);
                expression.accept(listener);
                // Unlike evaluate, an empty set gives a zero-length array here rather than null,
                // and the scan loop then does nothing.
                versions = new RootExpression$VarVersion[versionSet.size()];
                versionSet.toArray(versions);
            }
            stringInitialized = true;
        } else {
            boolean recompute = false;
            if (versions != null) {
                for (int i = 0; i < versions.length; i++) {
                    if (versions[i] != null) {
                        int version;
                        if (versions[i].type == RootExpression$VarVersion$Type.NUM) {
                            version = vr.getNumberVersion(versions[i].mIndex);
                        } else {
                            version = vr.getStringVersion(versions[i].mIndex);
                        }

                        if (versions[i].mVersion != version) {
                            versions[i].mVersion = version;
                            recompute = true;
                        }
                    }
                }
            }
            // This mirrors evaluate: the versions consumed here would otherwise never reach the
            // number cache.
            if (recompute) numberInitialized = false;
            if (recompute || alwaysRecompute) cachedString = expression.evaluateString(vr);
        }
        return cachedString;
    }

    @Override
    public boolean evaluateBoolean(VariableRegistry vr) {
        // Booleans are not cached, so each call evaluates the wrapped expression again.
        return expression.evaluateBoolean(vr);
    }

    @Override
    public void accept(ExpressionVisitor v) {
    }

    @Override
    public boolean isUndefined(VariableRegistry vr) {
        return expression.isUndefined(vr);
    }
}
