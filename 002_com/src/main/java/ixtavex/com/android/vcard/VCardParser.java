package ixtavex.com.android.vcard;

import ixtavex.com.android.vcard.exception.VCardException;
import ixtavex.com.android.vcard.exception.VCardNestedException;
import ixtavex.com.android.vcard.exception.VCardVersionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * A vCard parser of one version (VCardParser_V21: 2.1, VCardParser_V30: 3.0). It reads the cards of a stream and tells its
 * interpreters of each card and property. A card of another version ends the parse with
 * VCardVersionException; the stream is then set back to where the parse began (when it can be),
 * so that a parser of the other version can read it again.
 */
public abstract class VCardParser {
    private final List<VCardInterpreter> mInterpreters = new ArrayList<VCardInterpreter>();

    /** The VERSION value this parser reads. */
    protected abstract String getVersion();

    /** Whether a line ending in '=' inside a quoted-printable value goes on in the next line. */
    protected abstract boolean allowsSoftLineBreaks();

    public void addInterpreter(VCardInterpreter interpreter) {
        mInterpreters.add(interpreter);
    }

    public void parse(InputStream in) throws IOException, VCardException {
        if (in.markSupported()) {
            in.mark(Integer.MAX_VALUE);
        }
        try {
            parse(readAll(in));
        } catch (VCardVersionException e) {
            if (in.markSupported()) {
                in.reset();
            }
            throw e;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private void parse(String text) throws VCardException {
        boolean inCard = false;
        for (String line : unfold(text)) {
            if (line.trim().length() == 0) {
                continue;
            }
            VCardProperty property = parseLine(line);
            if (property == null) {
                continue;
            }
            if (property.name.equals("BEGIN") && property.value.trim().equalsIgnoreCase("VCARD")) {
                if (inCard) {
                    throw new VCardNestedException("Nested vCard is not supported");
                }
                inCard = true;
                for (VCardInterpreter interpreter : mInterpreters) {
                    interpreter.onEntryStarted();
                }
            } else if (property.name.equals("END") && property.value.trim().equalsIgnoreCase("VCARD")) {
                if (inCard) {
                    inCard = false;
                    for (VCardInterpreter interpreter : mInterpreters) {
                        interpreter.onEntryEnded();
                    }
                }
            } else if (inCard) {
                if (property.name.equals("VERSION") && !property.value.trim().equals(getVersion())) {
                    throw new VCardVersionException("vCard version " + property.value.trim()
                            + " is not " + getVersion());
                }
                for (VCardInterpreter interpreter : mInterpreters) {
                    interpreter.onProperty(property);
                }
            }
        }
    }

    /** The logical lines: folded lines joined, and quoted-printable soft breaks where allowed. */
    private List<String> unfold(String text) {
        List<String> lines = new ArrayList<String>();
        StringBuilder current = null;
        for (String raw : text.split("\r\n|\r|\n")) {
            if (current != null && raw.length() > 0 && (raw.charAt(0) == ' ' || raw.charAt(0) == '\t')) {
                current.append(raw.substring(1));
                continue;
            }
            if (current != null && allowsSoftLineBreaks() && current.length() > 0
                    && current.charAt(current.length() - 1) == '='
                    && current.toString().toUpperCase(Locale.US).contains("QUOTED-PRINTABLE")) {
                current.setLength(current.length() - 1);
                current.append(raw);
                continue;
            }
            if (current != null) {
                lines.add(current.toString());
            }
            current = new StringBuilder(raw);
        }
        if (current != null) {
            lines.add(current.toString());
        }
        return lines;
    }

    /** NAME;PARAM=X,Y;BARE:VALUE, with the group before a '.' dropped; null without a ':'. */
    private VCardProperty parseLine(String line) {
        int colon = line.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String[] head = line.substring(0, colon).split(";");
        String name = head[0].trim().toUpperCase(Locale.US);
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(dot + 1);
        }
        Set<String> types = new TreeSet<String>();
        String encoding = null;
        String charset = "UTF-8";
        for (int k = 1; k < head.length; k++) {
            String param = head[k].trim();
            int eq = param.indexOf('=');
            String key = eq < 0 ? "TYPE" : param.substring(0, eq).trim().toUpperCase(Locale.US);
            String value = eq < 0 ? param : param.substring(eq + 1).trim();
            if (key.equals("TYPE") && (value.equalsIgnoreCase("QUOTED-PRINTABLE")
                    || value.equalsIgnoreCase("BASE64"))) {
                key = "ENCODING";
            }
            if (key.equals("ENCODING")) {
                encoding = value.toUpperCase(Locale.US);
            } else if (key.equals("CHARSET")) {
                charset = value;
            } else if (key.equals("TYPE")) {
                for (String type : value.split(",")) {
                    types.add(type.trim().toUpperCase(Locale.US));
                }
            }
        }
        String value = line.substring(colon + 1);
        if ("QUOTED-PRINTABLE".equals(encoding)) {
            value = decodeQuotedPrintable(value, charset);
        }
        return new VCardProperty(name, types, value);
    }

    private static String decodeQuotedPrintable(String value, String charset) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            if (c == '=' && k + 2 < value.length() && isHex(value.charAt(k + 1)) && isHex(value.charAt(k + 2))) {
                bytes.write(Integer.parseInt(value.substring(k + 1, k + 3), 16));
                k += 2;
            } else {
                bytes.write(c);
            }
        }
        try {
            return bytes.toString(charset);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes.toByteArray());
        }
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
