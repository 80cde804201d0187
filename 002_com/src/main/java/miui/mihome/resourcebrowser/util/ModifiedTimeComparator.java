/*
 * Orders import candidates by the last-modified time of the file at each download path, oldest
 * first.
 */
package miui.mihome.resourcebrowser.util;

import java.io.File;
import java.util.Comparator;

class ModifiedTimeComparator implements Comparator<ResourceImportHandler$ResourceForImport> {
    final ResourceImportTask outer;

    ModifiedTimeComparator(ResourceImportTask outer) {
        this.outer = outer;
    }

    @Override // java.util.Comparator
    public int compare(ResourceImportHandler$ResourceForImport r1, ResourceImportHandler$ResourceForImport r2) {
        // Long.signum turns the millisecond difference into -1, 0 or 1; for example, times 1000
        // and 4000 give -1.
        return Long.signum(new File(r1.getDownloadPath()).lastModified() - new File(r2.getDownloadPath()).lastModified());
    }
}
