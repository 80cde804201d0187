package com.miui.antispam.firewall.tecent.dao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tmsecure.module.aresengine.ContactEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** How the black and white lists match a caller: by the last eight digits of a listed number. */
public class PhoneNumberMatcherTest {
    private static List<ContactEntity> listOf(String... numbers) {
        ContactEntity[] entries = new ContactEntity[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            entries[i] = new ContactEntity();
            entries[i].phonenum = numbers[i];
        }
        return Arrays.asList(entries);
    }

    @Test
    public void listedNumberMatchesByItsLastEightDigits() {
        List<ContactEntity> list = listOf("13800138000", "10086");
        assertTrue(PhoneNumberMatcher.matchesPhoneSuffix(list, "+8613800138000", 0));
        assertTrue(PhoneNumberMatcher.matchesPhoneSuffix(list, "02913800138000", 0));
        assertTrue(PhoneNumberMatcher.matchesPhoneSuffix(list, "10086", 0));
        assertFalse(PhoneNumberMatcher.matchesPhoneSuffix(list, "13800138001", 0));
        assertFalse(PhoneNumberMatcher.matchesPhoneSuffix(listOf(), "10086", 0));
    }
}
