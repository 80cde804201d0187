package miui.net;

/** Told, on the main thread, that a payment request finished. */
public interface Callback<V> {
    void onResult(ResultProvider<V> future);
}
