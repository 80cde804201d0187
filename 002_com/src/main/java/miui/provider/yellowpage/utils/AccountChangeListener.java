/*
 * Callbacks for account changes; AccountHelper calls onAuthTokenInvalidated after it invalidates a
 * token.
 */
package miui.provider.yellowpage.utils;

public abstract interface AccountChangeListener {
    public abstract void onAccountAdded();

    public abstract void onAuthTokenInvalidated();

    public abstract void onAccountRemoved();
}
