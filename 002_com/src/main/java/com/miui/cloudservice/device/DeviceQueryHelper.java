/*
 * Builds the cell and network descriptions that find-device requests carry: a JSON object of
 * operator, radio type and up to three towers, and comma-separated query strings headed mfr, mfs
 * or mfg. Operator codes come from TelephonyManager.getNetworkOperator and are split by parseMcc
 * and parseMnc. The serving cell comes from getCellLocation, with GSM and CDMA fields mapped onto
 * the same four cell fields, and the neighbors come from getNeighboringCellInfo. A cell id of -1
 * marks an unknown serving cell, and then no tower list is written. Every method is static and no
 * state is kept between calls.
 */
package com.miui.cloudservice.device;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.util.List;

import ixtavex.com.android.internal.telephony.gsm.MiuiSpnOverride;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceQueryHelper {
    /**
     * Reads the two digits after the three-digit country code, so "31026" gives 26. A null
     * operator, one shorter than five characters, or non-digits in that place give 0. Only two
     * digits are read, so any sixth digit is ignored.
     */
    public static int parseMnc(String operator) {
        int mnc = 0;
        if (operator != null && operator.length() >= 5) {
            try {
                mnc = Integer.valueOf(operator.substring(3, 5));
            } catch (NumberFormatException e) {
            }
        }
        return mnc;
    }

    /**
     * Maps TelephonyManager phone-type constants to the radio names used in queries: 1 is GSM, 2
     * is CDMA and 3 is SIP. Any other value, including 0 for no phone, gives an empty string.
     */
    public static String radioTypeName(int type) {
        switch (type) {
            case 1:
                return "gsm";
            case 2:
                return "cdma";
            case 3:
                return "sip";
            default:
                return "";
        }
    }

    /**
     * Parses the first three characters as the country code, so "31026" gives 310. A null
     * operator, fewer than three characters, or non-digits keep the fallback 460.
     */
    public static int parseMcc(String operator) {
        int mcc = 460;
        if (operator != null && operator.length() >= 3) {
            try {
                mcc = Integer.valueOf(operator.substring(0, 3));
            } catch (NumberFormatException e) {
            }
        }
        return mcc;
    }

    /**
     * Wraps one cell's four numbers in a JSON object. It is null only if a put throws, and callers
     * skip null cells.
     */
    private static JSONObject buildCellObject(int cellId, int locationAreaCode, int mobileCountryCode, int mobileNetworkCode) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("cellId", cellId);
            object.put("locationAreaCode", locationAreaCode);
            object.put("mobileCountryCode", mobileCountryCode);
            object.put("mobileNetworkCode", mobileNetworkCode);
        } catch (JSONException e) {
        }
        return object;
    }

    /**
     * Holds the operator-level fields. The key named language is filled with the SIM country ISO
     * code. The result is null only if a put throws.
     */
    private static JSONObject buildNetworkObject(int mcc, int mnc, String radioType, String carrier, String simCountry) {
        JSONObject queryObject = null;
        try {
            queryObject = new JSONObject();
            queryObject.put("mobileCountryCode", mcc);
            queryObject.put("mobileNetworkCode", mnc);
            queryObject.put("radioType", radioType);
            queryObject.put("carrier", carrier);
            queryObject.put("language", simCountry);
        } catch (JSONException e) {
        }
        return queryObject;
    }

    public static JSONObject buildCellJson(Context context) {
        JSONObject cellObject = null;
        // "phone" is the telephony service name, the value of Context.TELEPHONY_SERVICE.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String operator = telephonyManager.getNetworkOperator();
        // A null or empty operator returns null before any cell lookup. buildMfsQuery does not
        // stop here and goes on with the fallback codes.
        if (TextUtils.isEmpty(operator)) {
            return null;
        }
        int mcc = parseMcc(operator);
        int mnc = parseMnc(operator);
        JSONObject queryObject = buildNetworkObject(mcc, mnc, radioTypeName(telephonyManager.getCurrentPhoneType()), MiuiSpnOverride.getInstance().getSpn(operator), telephonyManager.getSimCountryIso());
        int cellId;
        CellLocation gsl = telephonyManager.getCellLocation();
        if (gsl instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) gsl;
            cellId = gsmLocation.getCid();
            cellObject = buildCellObject(cellId, gsmLocation.getLac(), mcc, mnc);
        } else if (gsl instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaLocation = (CdmaCellLocation) gsl;
            cellId = cdmaLocation.getBaseStationId();
            // For CDMA, the network id fills the area-code slot and the system id fills the
            // network-code slot, so the tower has the same four fields as a GSM one.
            cellObject = buildCellObject(cellId, cdmaLocation.getNetworkId(), mcc, cdmaLocation.getSystemId());
        } else {
            // Any other location type, or none at all, leaves the result without a towers key.
            cellId = -1;
        }
        // A GSM cell whose getCid reports -1 for unknown is treated like a missing location, so no
        // towers are added.
        if (cellId != -1) {
            JSONArray towers = new JSONArray();
            try {
                // The array is attached before it is filled. JSONObject keeps the array reference,
                // so cells put later still appear in the result.
                queryObject.put("towers", towers);
                if (cellObject != null) {
                    towers.put(cellObject);
                }
                // at most two neighboring cells are reported
                int n = 0;
                for (NeighboringCellInfo cell : telephonyManager.getNeighboringCellInfo()) {
                    // Neighbors use the operator's mnc even on CDMA, where the serving cell used
                    // the system id instead.
                    JSONObject towerObject = buildCellObject(cell.getCid(), cell.getLac(), mcc, mnc);
                    if (towerObject != null) {
                        towers.put(towerObject);
                        n++;
                        if (n >= 2) {
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        return queryObject;
    }

    /**
     * Joins the arguments as "mfr,imei,sim,id,token". A null argument appears as the text "null",
     * and a comma inside any value shifts the fields that follow.
     */
    public static String buildMfrQuery(Context context, String imei, String sim, String id, String token) {
        String mfrQuery = "mfr";
        mfrQuery = mfrQuery + ",";
        mfrQuery = mfrQuery + imei + ",";
        mfrQuery = mfrQuery + sim + ",";
        return mfrQuery + id + "," + token;
    }

    /**
     * Writes four fields, each followed by a comma, so the next field appended needs no separator
     * of its own.
     */
    private static void appendCell(StringBuilder sb, int cellId, int locationAreaCode, int mobileCountryCode, int mobileNetworkCode) {
        sb.append(cellId + ",");
        sb.append(locationAreaCode + ",");
        sb.append(mobileCountryCode + ",");
        sb.append(mobileNetworkCode + ",");
    }

    /**
     * The layout is mfs,imei,sim,id, then a cell count and that many four-field cells (only when
     * the serving cell is known), then mcc,mnc,radio type,operator,SIM country. The count is 1
     * plus up to two neighbors: 0 neighbors give 1, 2 give 3, and 5 are capped at 3, which matches
     * the cells the loop writes.
     */
    public static String buildMfsQuery(Context context, String imei, String sim, String id) {
        StringBuilder sb = new StringBuilder();
        sb.append("mfs");
        sb.append(",");
        sb.append(imei + ",");
        sb.append(sim + ",");
        sb.append(id + ",");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String operator = telephonyManager.getNetworkOperator();
        int mcc = parseMcc(operator);
        int mnc = parseMnc(operator);
        // The value stays -1 when the location is neither GSM nor CDMA, and then the count and
        // cell fields are left out entirely.
        int cellId = -1;
        int locationAreaCode = 0;
        int mobileNetworkCode = mnc;
        CellLocation gsl = telephonyManager.getCellLocation();
        if (gsl instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) gsl;
            cellId = gsmLocation.getCid();
            locationAreaCode = gsmLocation.getLac();
        } else if (gsl instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaLocation = (CdmaCellLocation) gsl;
            cellId = cdmaLocation.getBaseStationId();
            locationAreaCode = cdmaLocation.getNetworkId();
            mobileNetworkCode = cdmaLocation.getSystemId();
        }
        if (cellId != -1) {
            List<NeighboringCellInfo> cells = telephonyManager.getNeighboringCellInfo();
            int i = 0;
            int size = cells.size() >= 3 ? 3 : cells.size() + 1;
            sb.append(size + ",");
            appendCell(sb, cellId, locationAreaCode, mcc, mobileNetworkCode);
            for (NeighboringCellInfo cell : cells) {
                appendCell(sb, cell.getCid(), cell.getLac(), mcc, mnc);
                i++;
                if (i >= 2) {
                    break;
                }
            }
        }
        // The raw operator string is sent along with its parsed codes. An empty operator leaves
        // this field empty while the codes fall back to 460 and 0.
        return sb.append(mcc + ",").append(mnc + ",").append(radioTypeName(telephonyManager.getCurrentPhoneType()) + ",").append(operator + ",").append(telephonyManager.getSimCountryIso()).toString();
    }

    /**
     * Joins the values as "mfg,imei,sim,id,latitude,longitude", with the doubles in Java's default
     * decimal form, so 39.5 gives "39.5".
     */
    public static String buildMfgQuery(Context context, String imei, String sim, String id, double latitude, double longitude) {
        String mfrQuery = "mfg";
        mfrQuery = mfrQuery + ",";
        mfrQuery = mfrQuery + imei + ",";
        mfrQuery = mfrQuery + sim + ",";
        return (mfrQuery + id + ",") + latitude + "," + longitude;
    }
}
