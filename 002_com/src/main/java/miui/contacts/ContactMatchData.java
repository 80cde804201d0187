/*
 * Collects one contact's values grouped by mime type, with no duplicates within a type, and
 * decides whether two such collections describe the same contact. addData builds the map, getData
 * reads it, and isSameAs compares two instances key by key. Phone numbers are matched loosely and
 * in any order, while every other type must match as an exact ordered list. Nothing in this class
 * reads the public fields or the merged flag.
 */
package miui.contacts;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactMatchData {
    public long sourceId;
    public long lastUpdated;
    public long mRawContactId;
    public int matchScore;
    public String matchKey;
    public String mName;

    /**
     * Maps a mime type to its values in insertion order; a list is created only together with its
     * first value, so no stored list is empty.
     */
    private HashMap<String, List<String>> dataByMimeType = new HashMap<>();
    private boolean merged;

    public boolean isMerged() {
        return this.merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public void setRawContactId(long rawContactId) {
        this.mRawContactId = rawContactId;
    }

    /** The values kept under the mime type, or null when there are none. */
    public List<String> getData(String mimeType) {
        return this.dataByMimeType.get(mimeType);
    }

    public void addData(String key, String value) {
        // Null values are dropped, and a value already in its key's list is not added again;
        // adding "a" twice under one key leaves one entry.
        if (value != null) {
            List<String> valueList = this.dataByMimeType.get(key);
            if (valueList == null) {
                valueList = new ArrayList();
                valueList.add(value);
                this.dataByMimeType.put(key, valueList);
            } else if (!valueList.contains(value)) {
                valueList.add(value);
            }
        }
    }

    public boolean isSameAs(ContactMatchData another) {
        boolean z = false;
        if (another != null) {
            // Equal map sizes plus finding every key of this map in the other means both maps have
            // the same key set.
            if (another.dataByMimeType.size() == this.dataByMimeType.size()) {
                for (String key : this.dataByMimeType.keySet()) {
                    if (!another.dataByMimeType.containsKey(key)) {
                        return z;
                    }
                    List<String> thisValueList = this.dataByMimeType.get(key);
                    // Works on a copy of the other list, so matched numbers can be removed without
                    // changing the other instance.
                    List<String> thatValueList = new ArrayList();
                    thatValueList.addAll(another.dataByMimeType.get(key));
                    if (thisValueList.size() != thatValueList.size()) {
                        return z;
                    }
                    String matched;
                    if (Phone.CONTENT_ITEM_TYPE.equals(key)) {
                        for (String value : thisValueList) {
                            matched = null;
                            for (String phone : thatValueList) {
                                if (value.equals(phone) || PhoneNumberUtils.compare(value, phone)) {
                                    matched = phone;
                                    break;
                                }
                            }
                            if (matched == null) {
                                return z;
                            }
                            // Removing each matched number stops it from matching a second value
                            // here; with equal sizes, the numbers must pair off one to one.
                            thatValueList.remove(matched);
                        }
                    } else if (!thisValueList.equals(thatValueList)) {
                        return z;
                    }
                }
                z = true;
                return z;
            }
        }
        return z;
    }

}
