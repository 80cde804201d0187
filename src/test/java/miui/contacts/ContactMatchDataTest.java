package miui.contacts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rule by which the duplicate remover takes two raw contacts of one name for the same. */
@RunWith(RobolectricTestRunner.class)
public class ContactMatchDataTest {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String EMAIL = "vnd.android.cursor.item/email_v2";

    private static ContactMatchData contact(String... kindValuePairs) {
        ContactMatchData data = new ContactMatchData();
        for (int i = 0; i < kindValuePairs.length; i += 2) {
            data.addData(kindValuePairs[i], kindValuePairs[i + 1]);
        }
        return data;
    }

    @Test
    public void phoneNumbersMatchInAnyOrder() {
        assertTrue(contact(PHONE, "10086", PHONE, "13800138000", EMAIL, "a@b.cn")
                .isSameAs(contact(EMAIL, "a@b.cn", PHONE, "13800138000", PHONE, "10086")));
    }

    @Test
    public void otherDataMustKeepItsOrder() {
        assertFalse(contact(EMAIL, "a@b.cn", EMAIL, "c@d.cn")
                .isSameAs(contact(EMAIL, "c@d.cn", EMAIL, "a@b.cn")));
    }

    @Test
    public void moreDataOrAnotherKindIsNotTheSame() {
        ContactMatchData one = contact(PHONE, "10086");
        assertFalse(one.isSameAs(contact(PHONE, "10086", PHONE, "10010")));
        assertFalse(one.isSameAs(contact(PHONE, "10086", EMAIL, "a@b.cn")));
        assertFalse(one.isSameAs(null));
    }

    @Test
    public void repeatedAndMissingValuesAreDropped() {
        assertTrue(contact(PHONE, "10086", PHONE, "10086", EMAIL, null)
                .isSameAs(contact(PHONE, "10086")));
    }
}
