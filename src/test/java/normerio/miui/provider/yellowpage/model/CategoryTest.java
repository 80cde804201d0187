package normerio.miui.provider.yellowpage.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/** The name an antispam mark shows (from the provider's names column) and which marks the user made. */
public class CategoryTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void nameFollowsTheLocaleElseTheFirstListedElseThePlainColumn() {
        Category fraud = new Category(1, "zh_CN:\u8bc8\u9a97;en_US:Fraud", 0);
        Locale.setDefault(Locale.US);
        assertEquals("Fraud", fraud.getCategoryName());
        Locale.setDefault(Locale.GERMANY);
        assertEquals("\u8bc8\u9a97", fraud.getCategoryName());
        assertEquals("My label", new Category(10000, "My label", 0).getCategoryName());
    }

    @Test
    public void categoriesTheUserCreatedStartAtId10000() {
        assertFalse(new Category(9999, "a", 0).isCustom());
        assertTrue(new Category(10000, "b", 0).isCustom());
    }
}
