package miui.mihome.resourcebrowser.controller.local;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import miui.mihome.resourcebrowser.ResourceContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A download leaves the context it was started in beside its meta file ("<id>"), which
 * ResourceImportScanner reads back to import the resource in that context; an unreadable record
 * is refused, and the scanner then deletes the pair.
 */
public class DefaultContextParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theDownloadsContextReadsBackAsWritten() throws Exception {
        ResourceContext context = new ResourceContext();
        context.setResourceCode("theme");
        File record = new File(tmp.getRoot(), "abc");

        new DefaultContextParser().save(record, context);

        assertEquals("theme", new DefaultContextParser().load(record).getResourceCode());
    }

    @Test(expected = PersistenceException.class)
    public void aBrokenRecordIsRefused() throws Exception {
        File record = tmp.newFile("broken");
        FileOutputStream out = new FileOutputStream(record);
        out.write("not a context".getBytes("UTF-8"));
        out.close();

        new DefaultContextParser().load(record);
    }
}
