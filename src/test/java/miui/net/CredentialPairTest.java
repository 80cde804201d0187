package miui.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The rich-media token and its security key travel as one "token,security" string. */
public class CredentialPairTest {
    @Test
    public void parsesExactlyTwoPartsAndEncodesThemBack() {
        CredentialPair pair = CredentialPair.parse("tok,sec");
        assertEquals("tok", pair.channel);
        assertEquals("sec", pair.security);
        assertEquals("tok,sec", pair.encode());
        assertEquals(pair, CredentialPair.parse(pair.encode()));
    }

    @Test
    public void refusesMissingOrExtraParts() {
        assertNull(CredentialPair.parse(""));
        assertNull(CredentialPair.parse(null));
        assertNull(CredentialPair.parse("tok,"));
        assertNull(CredentialPair.parse("a,b,c"));
    }
}
