package com.android.mms.wbxml;

import java.util.HashMap;

/**
 * The WBXML document types known here: public identifier, its well-known code, its DTD and the
 * path of its tables (see ResourceLoader).
 */
public class PublicIdRegistry {
    static final String SI = "-//WAPFORUM//DTD SI 1.0//EN";
    static final String SL = "-//WAPFORUM//DTD SL 1.0//EN";
    private static PublicIdRegistry sInstance;
    private final HashMap<Integer, String> byCode = new HashMap<>();
    private final HashMap<String, String> systemIds = new HashMap<>();
    private final HashMap<String, String> locations = new HashMap<>();

    private PublicIdRegistry() {
        add(0x05, SI, "http://www.wapforum.org/DTD/si.dtd", "jwap_port/si");
        add(0x06, SL, "http://www.wapforum.org/DTD/sl.dtd", "jwap_port/sl");
    }

    private void add(int code, String publicId, String systemId, String location) {
        byCode.put(code, publicId);
        systemIds.put(publicId, systemId);
        locations.put(publicId, location);
    }

    public static synchronized PublicIdRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new PublicIdRegistry();
        }
        return sInstance;
    }

    /** The public identifier of a well-known code, "UNKNOWN" for others. */
    public String getPublicId(int code) {
        String id = byCode.get(code);
        return id != null ? id : "UNKNOWN";
    }

    public String getSystemId(String publicId) {
        return systemIds.get(publicId);
    }

    /** Where the tables of the document type are, or null for an unknown type. */
    public String getResourceLocation(String publicId) {
        return locations.get(publicId);
    }
}
