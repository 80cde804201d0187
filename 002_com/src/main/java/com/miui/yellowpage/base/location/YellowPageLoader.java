/*
 * Fetches the module list for a given sid, sending the SIM slot indices in use, either from the
 * network or from local data, and parses it into ModuleEntry objects.
 */
package com.miui.yellowpage.base.location;

import android.content.Context;
import android.text.TextUtils;

import com.miui.yellowpage.base.exception.NetworkErrorException;
import com.miui.yellowpage.base.exception.ServerErrorException;
import com.miui.yellowpage.base.model.ModuleEntry;
import com.miui.yellowpage.base.query.JsonRequest;

import java.net.UnknownServiceException;
import java.util.ArrayList;

import normerio.miui.provider.yellowpage.utils.Sim;

import org.json.JSONException;

public class YellowPageLoader {


    public static ArrayList<ModuleEntry> loadYellowPages(Context context, long sid, String station, boolean online) {
        String url = ApiUrls.getModuleListUrl();
        JsonRequest request = new JsonRequest(context, url, 0);
        request.addParam("sid", String.valueOf(sid));

        int simCount = Sim.getSimCount(context);
        // Two SIMs send msimop 0 and ssimop 1; with any other count, only msimop is sent, set to
        // the ready slot's index.
        if (simCount == 2) {
            request.addParam("msimop", String.valueOf(0));
            request.addParam("ssimop", String.valueOf(1));
        } else {
            request.addParam("msimop", String.valueOf(Sim.getReadySimIndexOnOneInserted(context)));
        }

        String result = null;
        try {
            if (online) {
                result = request.requestData();
            } else {
                result = request.loadData();
            }
        } catch (UnknownServiceException e) {
            e.printStackTrace();
        } catch (NetworkErrorException e) {
            e.printStackTrace();
        } catch (ServerErrorException e) {
            e.printStackTrace();
        }

        ArrayList<ModuleEntry> entries = null;
        try {
            // An online request that produced nothing falls back to loadData. The method returns
            // null when parsing throws JSONException.
            if (online && TextUtils.isEmpty(result)) {
                result = request.loadData();
            }
            entries = ModuleEntry.parse(context, sid, station, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entries;
    }

}
