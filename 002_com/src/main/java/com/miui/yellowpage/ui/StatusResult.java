/*
 * Result of one express status query, filled by ExpressProgressCallbacks.fetchData. hasData
 * decides whether a load counts: status 0 or 2 always does, status 1 only with both a serial
 * number and details, and any other status never does. copy duplicates every field except that
 * details is shared.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

import org.json.JSONArray;

class StatusResult extends BaseResult {
    final ExpressProgressFragment owner;
    public JSONArray details;
    public int mState;
    public int mStatus;
    public String serialNumber;
    public String stateName;

    StatusResult(ExpressProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean hasData() {
        boolean hasData = true;
        switch (this.mStatus) {
            case 0:
            case 2:
                return true;
            case 1:
                // After a parse, serialNumber is never null because optString returns "" for a
                // missing key. So for status 1 the check comes down to details, which optJSONArray
                // leaves null when absent.
                if (this.serialNumber == null || this.details == null) {
                    hasData = false;
                }
                return hasData;
            default:
                return false;
        }
    }

    @Override
    public BaseResult copy() {
        // details is shared by reference, not cloned. mState is copied with the other fields.
        StatusResult result = new StatusResult(this.owner);
        result.serialNumber = this.serialNumber;
        result.stateName = this.stateName;
        result.details = this.details;
        result.mStatus = this.mStatus;
        result.mState = this.mState;
        return result;
    }
}
