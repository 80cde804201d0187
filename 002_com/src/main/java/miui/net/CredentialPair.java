/*
 * Immutable pair of channel and security strings with a comma-joined text form: encode writes
 * "channel,security", and parse reads that form back.
 */
package miui.net;

import android.text.TextUtils;

public final class CredentialPair
{
    public final String channel;
    public final String security;
    
    private CredentialPair(final String channel, final String security) {
        this.channel = channel;
        this.security = security;
    }
    
    public static CredentialPair create(final String channel, final String security) {
        return new CredentialPair(channel, security);
    }
    
    public static CredentialPair parse(final String s) {
        // An empty or null string yields null rather than a pair with empty fields.
        if(!TextUtils.isEmpty(s)) {
            // Only exactly two parts are accepted. For example, "a,b" gives channel "a" and
            // security "b", but "a,b,c" gives three parts and returns null. String.split drops
            // trailing empty parts, so "a," gives one part and also returns null.
            final String[] split = s.split(",");
            if(split.length == 2) {
                return new CredentialPair(split[0], split[1]);
            }
        }
        return null;
    }
    
    public String encode() {
        return this.channel + "," + this.security;
    }
    
    @Override
    public boolean equals(final Object o) {
        return this == o || (o != null && this.getClass() == o.getClass() && ((this.channel != null) ? this.channel.equals(((CredentialPair)o).channel) : (((CredentialPair)o).channel == null)) && ((this.security != null) ? this.security.equals(((CredentialPair)o).security) : (((CredentialPair)o).security == null)));
    }
    
    @Override
    public int hashCode() {
        int n;
        if(this.channel != null) {
            n = this.channel.hashCode();
        }
        else {
            n = 0;
        }
        int hashCode;
        if(this.security != null) {
            hashCode = this.security.hashCode();
        }
        else {
            hashCode = 0;
        }
        // Combines the fields with a multiplier of 31 and counts a null field as 0, matching
        // equals, which treats two null fields as equal.
        return n * 31 + hashCode;
    }
}
