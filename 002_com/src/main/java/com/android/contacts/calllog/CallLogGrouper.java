/*
 * Scans a call-log cursor once, first row to last, and reports to a DuplicateGroupListener the
 * start position and size of each run of two or more consecutive rows that belong together. A row
 * joins the run when it has the same number as the run's first row and a compatible call type.
 * Phone numbers are compared with PhoneNumberUtils.compare, and SIP-style addresses by user and
 * domain. Header section rows always break a run. The cursor is left past its last row.
 */
package com.android.contacts.calllog;

import android.database.Cursor;
import android.telephony.PhoneNumberUtils;

public class CallLogGrouper {
    private final DuplicateGroupListener listener;

    public CallLogGrouper(DuplicateGroupListener listener) {
        this.listener = listener;
    }

    public void groupDuplicates(Cursor cursor) {
        final int count = cursor.getCount();
        if (count == 0) {
            return;
        }

        // The first row always starts a run of one; column 1 is the number and column 4 the call
        // type.
        int groupItemCount = 1;
        cursor.moveToFirst();
        String currentValue = cursor.getString(1);
        int currentCallType = cursor.getInt(4);

        while (cursor.moveToNext()) {
            final String value = cursor.getString(1);
            final int callType = cursor.getInt(4);
            final boolean sameNumber = isSameNumber(currentValue, value);
            boolean sameGroup = false;
            // Header rows never join a run, so a section heading splits calls that would otherwise
            // match.
            if (CallLogQuery.isHeaderSection(cursor)) {
                sameGroup = false;
            } else if (sameNumber) {
                // After a call of type 3 or 4 only type-3 calls join; otherwise only types 1 and 2.
                if (currentCallType == 4 || currentCallType == 3) {
                    sameGroup = callType == 3;
                } else {
                    sameGroup = callType == 1 || callType == 2;
                }
            }
            if (sameGroup) {
                groupItemCount++;
            } else {
                if (groupItemCount > 1) {
                    // The current row ends the run, so the run began groupItemCount rows earlier.
                    // If rows 0, 1 and 2 are grouped and row 3 differs, this gives start 3 - 3 = 0
                    // and count 3.
                    notifyGroup(cursor.getPosition() - groupItemCount, groupItemCount);
                }
                // The group is compared against its first entry, so only a new group moves it.
                currentCallType = callType;
                currentValue = value;
                groupItemCount = 1;
            }
        }
        // A run still open at the end is reported here, with its start counted back from the
        // cursor size: five rows whose last two match give start 5 - 2 = 3.
        if (groupItemCount > 1) {
            notifyGroup(count - groupItemCount, groupItemCount);
        }
    }

    private void notifyGroup(int start, int count) {
        listener.onDuplicatesGrouped(start, count, false);
    }

    /**
     * If either side is a URI-style number the SIP comparison is used; otherwise the platform's
     * loose phone-number comparison decides.
     */
    boolean isSameNumber(String numberA, String numberB) {
        if (PhoneNumberUtils.isUriNumber(numberA)
                || PhoneNumberUtils.isUriNumber(numberB)) {
            return isSameUriNumber(numberA, numberB);
        }
        return PhoneNumberUtils.compare(numberA, numberB);
    }

    boolean isSameUriNumber(String numberA, String numberB) {
        final boolean result;
        if (numberA != null && numberB != null) {
            // The user part keeps its case, while the domain part, including its '@', is compared
            // ignoring case: "bob@Host" equals "bob@host" but not "Bob@host". Strings without '@'
            // compare as user only, with an empty domain.
            int index = numberA.indexOf('@');
            String userA = numberA;
            String domainA = "";
            if (index != -1) {
                userA = numberA.substring(0, index);
                domainA = numberA.substring(index);
            }

            index = numberB.indexOf('@');
            String userB = numberB;
            String domainB = "";
            if (index != -1) {
                userB = numberB.substring(0, index);
                domainB = numberB.substring(index);
            }

            result = userA.equals(userB) && domainA.equalsIgnoreCase(domainB);
        } else {
            // With a null on either side, only two nulls or the same reference count as equal.
            result = numberA == numberB;
        }
        return result;
    }
}
