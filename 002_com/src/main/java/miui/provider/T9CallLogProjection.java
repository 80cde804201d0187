package miui.provider;

/**
 * The columns of a SearchT9Contract query: the contacts, yellow pages and calls that match the
 * typed digits. The dialer's rows and the provider's T9 cursors read them by position; the names
 * are those of the provider's call-log projection map (T9CallLogDepot).
 */
public final class T9CallLogProjection {
    public static final String[] COLUMNS = {
            "_id",                       // 0
            "contact_id",                // 1
            "name",                      // 2
            "number",                    // 3
            "photo_id",                  // 4
            "call_count",                // 5
            "missed_count",              // 6
            "call_type",                 // 7
            "call_date",                 // 8
            "call_duration",             // 9
            "is_new",                    // 10
            "key_type",                  // 11
            "match_detail",              // 12
            "firewall_type",             // 13
            "forwarded_call",            // 14
            "display_string",            // 15
            "data_tag",                  // 16
            "country_iso",               // 17
            "normalized_number",         // 18
            "data_id",                   // 19
            "cloud_antispam_type",       // 20
            "cloud_antispam_type_tag",   // 21
            "voicemail_uri",             // 22
            "number_type",               // 23
            "rawid",                     // 24
            "sim_id",                    // 25
    };

    private T9CallLogProjection() {
    }
}
