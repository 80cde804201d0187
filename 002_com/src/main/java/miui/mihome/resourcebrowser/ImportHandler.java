package miui.mihome.resourcebrowser;

import miui.mihome.resourcebrowser.model.Resource;

/** Brings a downloaded resource into local storage. */
public interface ImportHandler {
    boolean importResource(Resource resource);
}
