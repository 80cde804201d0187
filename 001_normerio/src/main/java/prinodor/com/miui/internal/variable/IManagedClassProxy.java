package prinodor.com.miui.internal.variable;

/** A class proxy that ClassProxyManager builds when the application starts. */
public interface IManagedClassProxy {
    void buildProxy();
}
