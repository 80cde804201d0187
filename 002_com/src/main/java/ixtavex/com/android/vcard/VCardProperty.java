package ixtavex.com.android.vcard;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** One content line of a vCard: its name (group dropped), its TYPE values and its decoded value. */
public class VCardProperty {
    public final String name;
    public final Set<String> types = new TreeSet<String>();
    public final String value;

    public VCardProperty(String name, Set<String> types, String value) {
        this.name = name;
        this.types.addAll(types);
        this.value = value;
    }

    /** The components of a structured value (N, ADR, ORG), split at each unescaped ';'. */
    public List<String> getValues() {
        List<String> values = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            if (c == '\\' && k + 1 < value.length()) {
                current.append(value.charAt(++k));
            } else if (c == ';') {
                values.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        values.add(current.toString());
        return values;
    }

    /** The value with vCard escapes undone, for unstructured properties. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            if (c == '\\' && k + 1 < value.length()) {
                char next = value.charAt(++k);
                text.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                text.append(c);
            }
        }
        return text.toString();
    }
}
