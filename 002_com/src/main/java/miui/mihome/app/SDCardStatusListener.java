package miui.mihome.app;

/** Told when the external storage that holds the resources comes or goes. */
public interface SDCardStatusListener {
    void onStatusChanged(boolean hasSdCardAvailable);
}
