package normerio.miui.drm;

import java.io.File;

/**
 * Plain stand-in for the platform's DRM engine, which checks the signed rights files (.mra) of
 * bought resources. That engine is not part of this app and is not rebuilt here: no rights file
 * can be verified, so none counts as permanent, and a resource keeps its trial or purchase state.
 */
public class DrmManager {
    private DrmManager() {
    }

    /** Whether the rights file grants the resource for good; never, as nothing verifies it. */
    public static boolean isPermanentRights(File rightsFile) {
        return false;
    }
}
