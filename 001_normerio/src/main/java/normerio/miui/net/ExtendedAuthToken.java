/*
 * Holds an auth token together with its security string and turns the pair into one comma-joined
 * text and back. toPlain writes "token,security", and parse accepts only text that splits into
 * exactly two parts. Equality and the hash cover both fields and tolerate nulls.
 */
package normerio.miui.net;

import android.text.TextUtils;

/**
 * Extra authentication information for verifying authentication token.
 */
public final class ExtendedAuthToken {
    private static final String SP = ",";

    public final String authToken;
    public final String security;

    private ExtendedAuthToken(String token, String security) {
        this.authToken = token;
        this.security = security;
    }

    public static ExtendedAuthToken build(String authToken, String security) {
        return new ExtendedAuthToken(authToken, security);
    }

    /**
     * Try parsing given string into {@code ExtendedAuthToken}
     * @param plain String to be parsed
     * @return ExtendedAuthToken parsed from given string, or null if nothing was parsed
     */
    public static ExtendedAuthToken parse(String plain) {
        ExtendedAuthToken eat = null;
        if (!TextUtils.isEmpty(plain)) {
            // String.split drops trailing empty parts, so "abc," gives one part and parse returns
            // null; a token whose security is empty therefore does not survive toPlain followed by
            // parse.
            String[] split = plain.split(SP);
            // A comma inside either value, as in "a,b,c", also yields a part count other than two
            // and so null.
            if (split.length == 2) {
                eat = new ExtendedAuthToken(split[0], split[1]);
            }
        }
        return eat;
    }

    public String toPlain() {
        StringBuilder builder = new StringBuilder();
        builder.append(authToken).append(SP).append(security);
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExtendedAuthToken that = (ExtendedAuthToken) o;

        if (authToken != null ? !authToken.equals(that.authToken) : that.authToken != null)
            return false;
        return !(security != null ? !security.equals(that.security) : that.security != null);

    }

    @Override
    public int hashCode() {
        int result = authToken != null ? authToken.hashCode() : 0;
        result = 31 * result + (security != null ? security.hashCode() : 0);
        return result;
    }
}
