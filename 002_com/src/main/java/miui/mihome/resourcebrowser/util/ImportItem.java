/*
 * Holds the download path and a numeric import state of one importable item.
 */
package miui.mihome.resourcebrowser.util;

public class ImportItem {
	public String downloadPath;
	public int importState;
}
