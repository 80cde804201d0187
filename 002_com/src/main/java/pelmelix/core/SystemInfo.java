/*
 * Holds device and session fields behind instance-locked accessors and exposes a static instance
 * through a class-locked getter. toString joins labelled fields with pipe separators and ends with
 * the object identity.
 */
package pelmelix.core;

public final class SystemInfo {

    private byte platform;

    private String os;

    private String apd;

    private String apdExtra;

    private String spd;

    private String spdExtra;

    private String userData;

    private String ipAddress;

    private long startTime;

    private String uuid;

    private String imei;

    /**
     * Returned by getInstance; it starts null, so callers must handle a null result.
     */
    private static SystemInfo instance = null;

    public final synchronized String getUserData() {
        return userData;
    }

    public final synchronized long getStartTime() {
        return startTime;
    }

    public final synchronized String getUuid() {
        return uuid;
    }

    public final synchronized void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static synchronized SystemInfo getInstance() {
        return instance;
    }

    public final synchronized String toString() {
        // StringBuffer appends a null field as the text null, so an unset uuid prints UUID:null.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("OS:").append(os).append(" | ");
        stringBuffer.append("plat:").append(platform).append(" | ");
        stringBuffer.append("APD:").append(apd).append(" , ");
        // Empty label: the extra value follows the comma after APD.
        stringBuffer.append("").append(apdExtra).append(" | ");
        stringBuffer.append("SPD:").append(spd).append(" , ");
        stringBuffer.append("").append(spdExtra).append(" | ");
        stringBuffer.append("UD:").append(userData).append(" | ");
        stringBuffer.append("GIP:").append(ipAddress).append(" | ");
        stringBuffer.append("UUID:").append(uuid).append(" | ");
        stringBuffer.append("IM:").append(imei).append(" | ");
        // Ends with Object.toString, giving the class name and identity hash.
        stringBuffer.append("@").append(super.toString());
        return stringBuffer.toString();
    }
}
