/*
 * A Resource that also carries an importState code, one of the IMPORT_STATE constants from 0
 * (UNTRANSLATE) to 4 (IMPORTED). The copy constructor takes the given resource's fields through
 * updateFrom.
 */
package miui.mihome.resourcebrowser.util;

import miui.mihome.resourcebrowser.model.Resource;

public class ResourceImportHandler$ResourceForImport extends Resource {
    public static final int IMPORT_STATE_IMPORTED = 4;
    public static final int IMPORT_STATE_IMPORTING = 1;
    public static final int IMPORT_STATE_IMPORT_FAIL = 2;
    public static final int IMPORT_STATE_UNTRANSLATE = 0;
    public static final int IMPORT_STATE_WAITING = 3;
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0, which equals IMPORT_STATE_UNTRANSLATE.
     */
    public int importState;

    public ResourceImportHandler$ResourceForImport(final Resource resource) {
        this.updateFrom(resource);
    }

    public ResourceImportHandler$ResourceForImport() {
    }
}
