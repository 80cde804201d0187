package ixtavex.com.android.vcard;

import android.accounts.Account;

import java.util.ArrayList;
import java.util.List;

/** Builds a VCardEntry of each card a parser reads and hands it to its handlers. */
public class VCardEntryConstructor implements VCardInterpreter {
    private final int mType;
    private final Account mAccount;
    private final List<VCardEntryHandler> mHandlers = new ArrayList<VCardEntryHandler>();
    private VCardEntry mCurrent;

    public VCardEntryConstructor(int type, Account account) {
        mType = type;
        mAccount = account;
    }

    public void addEntryHandler(VCardEntryHandler handler) {
        mHandlers.add(handler);
    }

    /** Drops the card under construction, so that a new parse starts clean. */
    public void clear() {
        mCurrent = null;
    }

    public void onEntryStarted() {
        mCurrent = new VCardEntry(mAccount);
    }

    public void onEntryEnded() {
        if (mCurrent == null) {
            return;
        }
        VCardEntry entry = mCurrent;
        mCurrent = null;
        for (VCardEntryHandler handler : mHandlers) {
            handler.onEntryCreated(entry);
        }
    }

    public void onProperty(VCardProperty property) {
        if (mCurrent != null) {
            mCurrent.properties.add(property);
        }
    }
}
