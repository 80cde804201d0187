package miui.mihome.resourcebrowser.util;

/** Told of each file that ResourceHelper.extractZip writes, with its hash when computed. */
public interface ZipEntryListener {
    void onZipEntry(String fileName, long size, String hash);
}
