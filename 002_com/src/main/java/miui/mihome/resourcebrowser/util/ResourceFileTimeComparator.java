/*
 * Orders import candidates by the last-modified time of their download files, oldest first.
 */
package miui.mihome.resourcebrowser.util;

import java.io.File;
import java.util.Comparator;

class ResourceFileTimeComparator implements Comparator<ResourceImportHandler$ResourceForImport> {
    final OldImportTask owner;

    ResourceFileTimeComparator(OldImportTask oldImportTask) {
        this.owner = oldImportTask;
    }

    @Override // java.util.Comparator
    public int compare(ResourceImportHandler$ResourceForImport lhs, ResourceImportHandler$ResourceForImport rhs) {
        // Taking the signum of the long difference avoids the overflow a cast to int could cause.
        // A missing file reads as time 0 and sorts first.
        return Long.signum(new File(lhs.getDownloadPath()).lastModified() - new File(rhs.getDownloadPath()).lastModified());
    }
}
