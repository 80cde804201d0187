package com.android.thememanager.importer;

/** Extras of the intents that open an imported resource. */
public interface ImportConstants {
    /** The resource code (e.g. "theme") of the resource to show, beside the REQUEST_* extras. */
    String EXTRA_RESOURCE_CODE = "REQUEST_RESOURCE_CODE";
}
