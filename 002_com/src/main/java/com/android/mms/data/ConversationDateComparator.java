/*
 * Orders conversations newest first by the sign of their date difference, reversed.
 */
package com.android.mms.data;

import java.util.Comparator;

final class ConversationDateComparator implements Comparator<Conversation> {
    @Override
    public int compare(Conversation x, Conversation y) {
        return Long.signum(y.getDate() - x.getDate());
    }
}
