/*
 * Provides the suffix comparison shared by the contact DAOs.
 */
package com.miui.antispam.firewall.tecent.dao;

import com.tencent.tmsecure.module.aresengine.ContactEntity;

import java.util.List;

public class PhoneNumberMatcher {

    private static final int MIN_MATCH = 8;

    // Matches when the number ends with the last MIN_MATCH digits of a stored number
    public static boolean matchesPhoneSuffix(final List<ContactEntity> contacts,
            String phoneNumber, int protocolType) {
        for (final ContactEntity contactEntity : contacts) {
            String numberInProvider = contactEntity.phonenum;
            // Example: stored "13800138000" is cut to "00138000", so "+8613800138000" matches.
            // Stored numbers of eight characters or fewer are compared whole. The loop returns on
            // the first match, and protocolType does not change the result.
            if (numberInProvider.length() > MIN_MATCH) {
                numberInProvider = numberInProvider.substring(numberInProvider.length() - MIN_MATCH);
            }
            if (phoneNumber.endsWith(numberInProvider)) {
                return true;
            }
        }
        return false;
    }
}
