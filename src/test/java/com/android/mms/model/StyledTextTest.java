package com.android.mms.model;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

/**
 * A contact card sent as text ("[label]value;" entries) is split into cards: entries with only
 * blanks between them join one card, and a name entry always opens a new one.
 */
public class StyledTextTest {

    private static StyledText styled(String message) {
        HashMap<String, String> names = new HashMap<>();
        names.put("name", "Name");
        names.put("phone", "Phone");
        HashMap<String, Integer> icons = new HashMap<>();
        icons.put("name", -1);
        icons.put("phone", 7);
        return new StyledText(message, names, icons);
    }

    @Test
    public void entriesGroupIntoOneCardPerName() {
        String message = "[Name]Bob;\n[Phone]123;[Name]Ann;[Phone]456;";
        StyledText text = styled(message);
        text.appendSpan("name", "Bob", 0, 10);
        text.appendSpan("phone", "123", 11, 22);
        text.appendSpan("name", "Ann", 22, 32);
        text.appendSpan("phone", "456", 32, 43);

        assertEquals(2, text.count());
        ContactFields bob = text.getSpans().get(0);
        assertEquals(2, bob.getFields().size());
        assertEquals("Bob", bob.getPreviewString());
        assertEquals(7, bob.getIconResource("phone"));
        assertEquals("Name: Bob\nPhone: 123", bob.toString());
        assertEquals("Ann", text.getSpans().get(1).getPreviewString());
    }

    @Test
    public void textBetweenEntriesSplitsTheCard() {
        String message = "[Phone]123; call me [Phone]456;";
        StyledText text = styled(message);
        text.appendSpan("phone", "123", 0, 11);
        text.appendSpan("phone", "456", 20, 31);

        assertEquals(2, text.count());
        assertEquals(3, text.getParts().size());
        assertEquals("call me", text.getParts().get(1));
        assertEquals("123", text.getSpans().get(0).getPreviewString());
    }
}
