package ixtavex.com.android.vcard;

import android.accounts.Account;

import java.util.ArrayList;
import java.util.List;

/** One card: its properties in file order and the account it is to be stored in. */
public class VCardEntry {
    public final Account account;
    public final List<VCardProperty> properties = new ArrayList<VCardProperty>();

    public VCardEntry(Account account) {
        this.account = account;
    }

    /** The first property of that name, or null. */
    public VCardProperty get(String name) {
        for (VCardProperty property : properties) {
            if (property.name.equals(name)) {
                return property;
            }
        }
        return null;
    }
}
