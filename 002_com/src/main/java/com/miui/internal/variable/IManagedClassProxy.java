package com.miui.internal.variable;

/** The managed class proxy under this package's name; ClassProxyManager takes it as the other. */
public interface IManagedClassProxy extends prinodor.com.miui.internal.variable.IManagedClassProxy {
}
