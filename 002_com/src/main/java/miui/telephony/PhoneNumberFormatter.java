/*
 * Splits a dialed number into stages read left to right: dialing prefix, country code, area code,
 * national number and post-dial tail. From these it derives Chinese mobile and fixed-line
 * classification, formatted forms and display locations. obtain normalizes the input into buffer.
 * Each stage getter is lazy: it first resolves the earlier stages, then moves the shared cursor
 * pos past what it matched, so each stage is consumed once and in order even when a caller jumps
 * ahead. Instances come from a small pool and must not be used after recycle.
 */
package miui.telephony;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import miui.telephony.lookup.CountryCodes;
import miui.telephony.lookup.LocationResolver;
import miui.telephony.lookup.NationalPrefixes;
import miui.telephony.lookup.PrefixTable;

public class PhoneNumberFormatter {
    /**
     * Free list of at most ten reusable instances, guarded by locking on the array itself.
     */
    private static final PhoneNumberFormatter[] pool = new PhoneNumberFormatter[10];
    /**
     * Index of the topmost pooled instance; -1 means the pool is empty.
     */
    private static int poolTop = -1;
    private String prefix;
    private String countryCode;
    private CharSequence text;
    private String trunkPrefix;
    /**
     * Cursor into buffer marking the start of the part not yet consumed; only the stage getters
     * move it.
     */
    private int pos;
    private String nationalNumber;
    /**
     * End of the dialable part of buffer and start of the post-dial tail; equals the buffer length
     * when there is no tail.
     */
    private int postDialIndex;
    private String postDial;
    private String countryIso;
    /**
     * Normalized number: an optional leading '+', digits, then the post-dial tail.
     */
    private StringBuffer buffer = new StringBuffer(256);

    private PhoneNumberFormatter() {
        this.clear();
    }

    /**
     * Resets every cached stage so a pooled instance can parse a new number.
     */
    private void clear() {
        this.buffer.setLength(0);
        this.prefix = null;
        this.countryCode = null;
        this.trunkPrefix = null;
        this.pos = 0;
        this.nationalNumber = null;
        this.postDialIndex = 0;
        this.postDial = null;
        this.countryIso = null;
    }

    /**
     * Builds buffer from the input, treating null as empty. Before the post-dial marker only a
     * leading '+' and digits are kept. A digits-only input such as "+8613800138000" ends with
     * postDialIndex 14.
     */
    private void parse(CharSequence charSequence) {
        if (charSequence == null) {
            charSequence = "";
        }
        this.text = charSequence;
        boolean inPostDial = false;
        int length = charSequence.length();
        for (int index = 0; index < length; ++index) {
            char ch = charSequence.charAt(index);
            // Inside the tail, non-separators are copied as they are; every other character goes
            // through the digit filter below.
            if (!inPostDial || !PhoneNumberUtils2.isNonSeparator(ch)) {
                if (index == 0 && ch == '+') {
                    this.buffer.append(ch);
                    continue;
                }
                if (ch >= '0' && ch <= '9') {
                    this.buffer.append(ch);
                    continue;
                }
                // Before the tail, non-digits that do not start post-dial are dropped; inside the
                // tail, separators are dropped.
                if (inPostDial || !PhoneNumberUtils2.isStartsPostDial(ch)) continue;
                this.postDialIndex = this.buffer.length();
                inPostDial = true;
                this.buffer.append(ch);
                continue;
            }
            this.buffer.append(ch);
        }
        // With no tail, the dialable part runs to the end of buffer.
        if (!inPostDial) {
            this.postDialIndex = this.buffer.length();
        }
    }

    /**
     * Pops a pooled instance or creates one when the pool is empty. Parsing runs outside the lock
     * because the instance now belongs to this caller alone.
     */
    public static PhoneNumberFormatter obtain(CharSequence charSequence) {
        PhoneNumberFormatter phoneNumberFormatter;
        synchronized (pool) {
            if (poolTop == -1) {
                phoneNumberFormatter = new PhoneNumberFormatter();
            } else {
                phoneNumberFormatter = pool[poolTop];
                pool[poolTop--] = null;
            }
        }
        phoneNumberFormatter.parse(charSequence);
        return phoneNumberFormatter;
    }

    /**
     * Clears state before pooling; when all ten slots are full, the instance is simply not kept.
     */
    public void recycle() {
        this.clear();
        synchronized (pool) {
            if (poolTop < pool.length - 1) {
                pool[++poolTop] = this;
            }
        }
    }

    /**
     * Consulted by isChinese only when the number carries no country code.
     */
    public void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }

    /**
     * Matches a dialing prefix from PrefixTable at the cursor, and pos advances by the matched
     * length.
     */
    public String getPrefix() {
        if (this.prefix == null) {
            this.prefix = PrefixTable.matchPrefix(this.buffer, this.pos, this.postDialIndex - this.pos);
            this.pos += this.prefix.length();
        }
        return this.prefix;
    }

    /**
     * After the prefix, looks for "+" and then the international prefix at the cursor, and matches
     * a country code after whichever is found. If no code follows, pos steps back before the dial
     * prefix so later stages still see it. With no dial prefix the code is "". Example:
     * "+441234567890" with no prefix match leaves pos at 3 and returns "44" when CountryCodes
     * matches it.
     */
    public String getCountryCode() {
        if (this.countryCode == null) {
            this.getPrefix();
            // A country code follows either "+" or the international dialing prefix
            String dialPrefix = "+";
            if (!PhoneNumberFormatter.regionMatches(this.buffer, this.pos, dialPrefix, 0, dialPrefix.length())) {
                String internationalPrefix = CountryCodes.getInternationalPrefix();
                dialPrefix = internationalPrefix;
                if (!PhoneNumberFormatter.regionMatches(this.buffer, this.pos, dialPrefix, 0, dialPrefix.length())) {
                    dialPrefix = null;
                }
            }
            if (dialPrefix != null) {
                this.pos += dialPrefix.length();
                this.countryCode = CountryCodes.matchCountryCode(this.buffer, this.pos, this.postDialIndex - this.pos);
                if (this.countryCode.length() == 0) {
                    this.pos -= dialPrefix.length();
                } else {
                    this.pos += this.countryCode.length();
                }
            } else {
                this.countryCode = "";
            }
        }
        return this.countryCode;
    }

    /**
     * An explicit country code decides alone, so a number whose matched code is not "86" is never
     * Chinese, whatever the device region. Without a code, the region check or the value given to
     * setCountryIso decides.
     */
    public boolean isChinese() {
        String code = this.getCountryCode();
        return !TextUtils.isEmpty(code) ? "86".equals(code) : CountryCodes.isChinaRegion() || "86".equals(this.countryIso);
    }

    /**
     * Returns the Chinese area code matched by NationalPrefixes. It returns "" for non-Chinese
     * numbers and for numbers behind a special prefix.
     */
    public String getTrunkPrefix() {
        if (this.trunkPrefix == null) {
            this.trunkPrefix = "";
            if (!this.isChinese() || PrefixTable.isSpecialPrefix(this.getPrefix())) {
                return this.trunkPrefix;
            }
            String code = this.getCountryCode();
            boolean parseAreaCode = false;
            // Area codes are parsed right after an explicit country code, or after a leading
            // domestic '0' that has more characters after it.
            if (!TextUtils.isEmpty(code)) {
                parseAreaCode = true;
            } else if (this.buffer.length() - 1 > this.pos && this.buffer.charAt(this.pos) == '0') {
                // Skip the domestic trunk '0'
                parseAreaCode = true;
                ++this.pos;
            }
            if (parseAreaCode) {
                this.trunkPrefix = NationalPrefixes.matchAreaCode(this.buffer, this.pos, this.postDialIndex - this.pos);
                // A skipped '0' that has no known area code after it is given back to the national
                // number.
                if (this.trunkPrefix.length() == 0 && TextUtils.isEmpty(code)) {
                    --this.pos;
                } else {
                    this.pos += this.trunkPrefix.length();
                }
            }
        }
        return this.trunkPrefix;
    }

    /**
     * Digits between the cursor and the post-dial tail, read once area code parsing is done.
     */
    public String getNationalNumber() {
        if (this.nationalNumber == null) {
            this.getTrunkPrefix();
            if (this.buffer.length() > this.pos) {
                this.nationalNumber = this.buffer.substring(this.pos, this.postDialIndex);
            } else {
                this.nationalNumber = "";
            }
        }
        // When no digits remain, the whole original input is returned as typed, separators
        // included.
        if (!TextUtils.isEmpty(this.nationalNumber)) {
            return this.nationalNumber;
        }
        this.text = this.text.toString();
        return this.text.toString();
    }

    public String getPostDial() {
        if (this.postDial == null) {
            if (this.buffer.length() > this.postDialIndex) {
                this.postDial = this.buffer.substring(this.postDialIndex);
            } else {
                this.postDial = "";
            }
        }
        return this.postDial;
    }

    /**
     * Requires at least eleven digits left after the area code, starting with '1'. A second digit
     * '3' counts unless the number is 13800138000; '4', '5' and '8' always count; '7' counts
     * unless the third digit is '9'; anything else does not.
     */
    public boolean isMobile() {
        boolean mobile = false;
        this.getTrunkPrefix();
        if (this.isChinese() && this.postDialIndex - this.pos >= 11) {
            if (this.buffer.charAt(this.pos) != '1') {
                return mobile;
            }
            switch (this.buffer.charAt(this.pos + 1)) {
                case 0x33: {
                    // 13800138000 is a service number, not a mobile subscriber
                    if (this.buffer.charAt(this.pos + 2) == '8' && this.buffer.charAt(this.pos + 3) == '0' && this.buffer.charAt(this.pos + 4) == '0' && this.buffer.charAt(this.pos + 5) == '1' && this.buffer.charAt(this.pos + 6) == '3' && this.buffer.charAt(this.pos + 7) == '8' && this.buffer.charAt(this.pos + 8) == '0' && this.buffer.charAt(this.pos + 9) == '0' && this.buffer.charAt(this.pos + 10) == '0') break;
                    mobile = true;
                    break;
                }
                case 0x34: 
                case 0x35: 
                case 0x38: {
                    return true;
                }
                // 55 is the character code of '7', matching the hex cases above.
                case 55: {
                    mobile = this.buffer.charAt(this.pos + 2) != '9';
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return mobile;
    }

    /**
     * Classifies Chinese numbers with more than two digits left. Fixed lines are '1' followed by
     * 0, 1, 2 or 6; the exact number 13800138000; numbers starting 179; any number starting '9';
     * and a digit 2 to 8 followed by "00" with more than seven characters left, counting the tail.
     */
    public boolean isFixedPhone() {
        boolean fixed;
        this.getTrunkPrefix();
        if (this.isChinese() && this.postDialIndex - this.pos > 2) {
            char first = this.buffer.charAt(this.pos);
            if (first == '1') {
                switch (this.buffer.charAt(this.pos + 1)) {
                    case 0x30: 
                    case 0x31: 
                    case 0x32: 
                    case 0x36: {
                        fixed = true;
                        break;
                    }
                    case 0x33: {
                        fixed = this.postDialIndex - this.pos >= 11 && this.buffer.charAt(this.pos + 2) == '8' && this.buffer.charAt(this.pos + 3) == '0' && this.buffer.charAt(this.pos + 4) == '0' && this.buffer.charAt(this.pos + 5) == '1' && this.buffer.charAt(this.pos + 6) == '3' && this.buffer.charAt(this.pos + 7) == '8' && this.buffer.charAt(this.pos + 8) == '0' && this.buffer.charAt(this.pos + 9) == '0' && this.buffer.charAt(this.pos + 10) == '0';
                        break;
                    }
                    case 0x37: {
                        fixed = this.buffer.charAt(this.pos + 2) == '9';
                        break;
                    }
                    default: {
                        fixed = false;
                    }
                }
            } else if (first == '9') {
                fixed = true;
            } else {
                if (first < '2' || first > '8' || this.buffer.charAt(this.pos + 1) != '0' || this.buffer.charAt(this.pos + 2) != '0' || this.buffer.length() - this.pos <= 7) return false;
                fixed = true;
            }
        } else {
            fixed = false;
        }
        return fixed;
    }

    /**
     * Builds the dialable form, with the country code and the post-dial tail each optional; any
     * matched dialing prefix is left out.
     */
    public String format(boolean withCountryCode, boolean withPostDial) {
        String result;
        if (!this.isChinese()) {
            // Relies on pos sitting right after the country code, which holds here because area
            // code parsing never moves pos for non-Chinese numbers. With "44" matched,
            // "+441234567890" gives "+441234567890" with the code and "1234567890" without.
            int start = withCountryCode ? this.pos - this.getCountryCode().length() : this.pos;
            int end = withPostDial ? this.buffer.length() : this.postDialIndex;
            result = this.buffer.substring(start, end);
            if (withCountryCode && this.getCountryCode().length() > 0) {
                result = "+" + result;
            }
        } else if (this.isMobile()) {
            int end = withPostDial ? this.buffer.length() : this.postDialIndex;
            result = this.buffer.substring(this.pos, end);
            if (withCountryCode) {
                result = "+86" + result;
            }
        } else {
            int end = withPostDial ? this.buffer.length() : this.postDialIndex;
            // Numbers with an area code that are not fixed-phone matches keep the area code,
            // prefixed by "+86" or the domestic '0'. If area code "10" is matched before
            // "62345678", the result is "01062345678" or "+861062345678".
            if (!TextUtils.isEmpty(this.getTrunkPrefix()) && !this.isFixedPhone()) {
                result = this.buffer.substring(this.pos - this.getTrunkPrefix().length(), end);
                result = withCountryCode ? "+86" + result : "0" + result;
            } else {
                // Otherwise only the digits after the area code are returned.
                result = this.buffer.substring(this.pos, end);
            }
        }
        return result;
    }

    /**
     * Chinese numbers on a device whose language is Chinese are resolved from their digits,
     * flagged when they are mobile or carry an area code. All others resolve from the country code
     * and the original text in the device locale.
     */
    public String getDisplayLocation(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale.getLanguage().equals(Locale.CHINA.getLanguage()) && this.isChinese()) {
            return LocationResolver.getInstance().getChinaLocation(context, this.buffer, this.pos, this.postDialIndex - this.pos, this.isMobile() || this.getTrunkPrefix().length() > 0);
        }
        return LocationResolver.getInstance().getCountryLocation(context, this.getCountryCode(), this.text, locale);
    }

    /**
     * Mobile numbers resolve to an area code through LocationResolver, other Chinese numbers to
     * their parsed area code, and non-Chinese numbers to "".
     */
    public String getLocationName(Context context) {
        if (this.isChinese()) {
            if (this.isMobile()) {
                return LocationResolver.getInstance().getMobileAreaCode(context, this.buffer, this.pos, this.postDialIndex - this.pos);
            }
            return this.getTrunkPrefix();
        }
        return "";
    }

    public boolean hasSpecialPrefix() {
        return PrefixTable.isSpecialPrefix(this.getPrefix());
    }

    /**
     * Borrows a pooled instance, reads its display location and returns the instance to the pool
     * before answering.
     */
    public static String getLocation(Context context, CharSequence charSequence) {
        PhoneNumberFormatter phoneNumberFormatter = PhoneNumberFormatter.obtain(charSequence);
        String location = phoneNumberFormatter.getDisplayLocation(context);
        phoneNumberFormatter.recycle();
        return location;
    }

    /**
     * Same borrow-and-recycle pattern, returning the location name instead.
     */
    public static String getLocationOf(Context context, String number) {
        PhoneNumberFormatter phoneNumberFormatter = PhoneNumberFormatter.obtain(number);
        String location = phoneNumberFormatter.getLocationName(context);
        phoneNumberFormatter.recycle();
        return location;
    }

    /**
     * Returns false for null sequences, negative arguments or a range past either end; a zero
     * length matches.
     */
    private static boolean regionMatches(CharSequence first, int firstOffset, CharSequence second, int secondOffset, int length) {
        if (first == null || second == null || firstOffset < 0 || secondOffset < 0 || length < 0) {
            return false;
        }
        if (first.length() < firstOffset + length || second.length() < secondOffset + length) {
            return false;
        }
        int index = 0;
        while (index < length) {
            if (first.charAt(firstOffset + index) != second.charAt(secondOffset + index)) {
                return false;
            }
            ++index;
        }
        return true;
    }
}
